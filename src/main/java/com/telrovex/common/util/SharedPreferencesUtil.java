/*
 * Stores app settings and the chosen Bluetooth printer in MMKV's default instance through static
 * getter and setter pairs, where each pair shares one string key. When a key has never been
 * written, the getter returns a fixed default, so callers get a value before any setter runs. Each
 * setter writes only its own value, and no writes are grouped.
 */
package com.telrovex.common.util;

import com.tencent.mmkv.MMKV;

public class SharedPreferencesUtil {

    /**
     * This instance is obtained when the class first loads, so MMKV must be initialized before any
     * method here is first used.
     */
    private static MMKV kv = MMKV.defaultMMKV();

    public static String getBluetoothName(){
        return kv.getString("bluetooth_name","");
    }
    public static void setBluetoothName(String name){
        kv.putString("bluetooth_name",name);
    }

    public static String getBluetoothAddress(){
        return kv.getString("bluetooth_address","");
    }
    public static void setBluetoothAddress(String address){
        kv.putString("bluetooth_address",address);
    }

    /**
     * The whole list is kept as one string; its encoding is decided by the callers that write and
     * read it.
     */
    public static String getPrinterList(){
        return kv.getString("printer_list","");
    }
    public static void setPrinterList(String list){
        kv.putString("printer_list",list);
    }

    /**
     * Until a template is chosen, both the id and the type read back as 0.
     */
    public static long getSelectTemplateId(){
        return kv.getLong("select_template_id",0);
    }
    public static void setSelectTemplateId(long id){
        kv.putLong("select_template_id",id);
    }

    public static int getSelectTemplateType(){
        return kv.getInt("select_template_type",0);
    }
    public static void setSelectTemplateType(int type){
        kv.putInt("select_template_type",type);
    }

    public static void setFontUsedName(String name){
        kv.putString("font_used_name",name);
    }

    public static String getFontUsedName(){ return kv.getString("font_used_name", "");}

    public static void setFontUsedPath(String path){
        // The setter and the getter must keep using this exact key text; changing it on one side
        // would hide paths already saved.
        kv.putString("font_used_puth",path);
    }

    public static String getFontUsedPath(){ return kv.getString("font_used_puth", "");}

    public static void setCurrentVersionCode(int currentVersionCode){ kv.putInt("currentVersionCode", currentVersionCode);}
    /**
     * When no version code has been saved, this reads as 1 rather than 0.
     */
    public static int getCurrentVersionCode(){ return kv.getInt("currentVersionCode", 1);}

    public static float getTopOffset(){
        return kv.getFloat("topOffset",0);
    }
    public static void setTopOffset(float topOffset){
        kv.putFloat("topOffset",topOffset);
    }
    public static float getLeftOffset(){ return kv.getFloat("leftOffset",0);}
    public static void setLeftOffset(float leftOffset){ kv.putFloat("leftOffset",leftOffset);}

    public static void setPrintDensity(int density){ kv.putInt("printDensity", density);}
    /**
     * An unwritten density reads as 6 and an unwritten page type as 1, whereas the offsets above
     * default to 0.
     */
    public static int getPrintDensity(){ return kv.getInt("printDensity", 6); }

    public static void setPageType(int type){ kv.putInt("pageType", type);}
    public static int getPageType(){ return kv.getInt("pageType", 1); }

    public static boolean getTwoColorSwitch(){
        return kv.getBoolean("twoColorSwitch", false);
    }
    public static void setTwoColorSwitch(boolean isOpen){
        kv.putBoolean("twoColorSwitch", isOpen);
    }

    public static boolean getReplaceTemplate106(){
        return kv.getBoolean("ReplaceTemplate106", false);
    }
    public static void setReplaceTemplate106(boolean isOpen){
        kv.putBoolean("ReplaceTemplate106", isOpen);
    }

    public static boolean getLoginLoad(){
        return kv.getBoolean("isLoad", false);
    }
    public static void setLoginLoad(boolean is){
        kv.putBoolean("isLoad", is);
    }
    /**
     * 用户是否同意协议
     */
    public static int getUserAgree(){ return kv.getInt("Agree", 0); }
    public static void setUserAgree(int i){ kv.putInt("Agree", i); }
}
