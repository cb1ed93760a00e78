/*
 * Keeps a font folder under the app's internal files directory and builds Typefaces from font
 * files in it. init sets that folder and must run before the other methods; loadAllFont lists a
 * default entry plus one Font per file, getFontNames turns such a list into names and a selected
 * position, and the createTypeface methods load a file from the folder.
 */
package com.telrovex.tobacco.module.printer.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;

import com.telrovex.tobacco.R;
import com.telrovex.tobacco.TobaccoApp;
import com.telrovex.tobacco.module.printer.bean.Font;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontUtil {
    private static String fontPathDir = null;
    private static Typeface defaultTypeface = Typeface.DEFAULT;

    public static void init(Context context) {
        fontPathDir = context.getFilesDir().getPath() + "/dfonts/";
    }

    public static List<Font> loadAllFont(Context context) {
        List<Font> list = new ArrayList<>();
        list.add(new Font(context.getString(R.string.default_font),true, ""));
        // If init was never called, fontPathDir is still null and this constructor throws
        // NullPointerException.
        File dfonts = new File(fontPathDir);
        if (dfonts.exists()) {
            File[] fs = dfonts.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    String fontname = f.getName();
                    int i = fontname.lastIndexOf(".");
                    // The display name is the file name minus its last extension, e.g. song.ttf
                    // becomes song; the full file name is passed as the third argument.
                    fontname = fontname.substring(0, i);
                    list.add(new Font(fontname, true, f.getName()));
                }
            }
        }
        return list;
    }

    public static Pair<List<String>, Integer> getFontNames(List<Font> fonts, String currentFont) {
        List<String> fontNames = new ArrayList<>();
        int selectIndex = 0;
        for (int i = 0; i < fonts.size(); i++) {
            fontNames.add(fonts.get(i).getName());
            // Matching is case-sensitive and the last match wins; with no match the index stays 0,
            // the default-font entry when the list came from loadAllFont.
            if (TextUtils.equals(currentFont, fontNames.get(i))) {
                selectIndex = i;
            }
        }

        return Pair.create(fontNames, selectIndex);
    }

    public static Typeface createTypeface(String currentFont, List<Font> allFonts) {

        if (TextUtils.isEmpty(currentFont)) {
            return null;
        }

        // The first case-insensitive name match ends the search; null is returned for an empty
        // name, no match, an entry with an empty path, or a missing file.
        for (Font font : allFonts) {
            if (font.getName().equalsIgnoreCase(currentFont)) {
                if (!TextUtils.isEmpty(font.getLpath())) {
                    File file = new File(fontPathDir + font.getLpath());
                    if (file.exists()) {
                        return Typeface.createFromFile(file);
                    }
                }
                break;
            }
        }

        return null;
    }

    /**
     * 创建字体实例
     *
     * @param fontPath
     * @return
     */
    public static Typeface createTypefaceByFontPath(String fontPath) {
        if (!TextUtils.isEmpty(fontPath)) {
            File file = new File(fontPathDir + fontPath);
            if (file.exists()) {
                return Typeface.createFromFile(file);
            }
        }

        // Unlike createTypeface, a missing path or file falls back to Typeface.DEFAULT rather than
        // null.
        return Typeface.DEFAULT;
    }

    public static Typeface createTypeface(String currentFont) {
        // Rescans the font folder on every call.
        List<Font> allFonts = loadAllFont(TobaccoApp.getApp());
        return createTypeface(currentFont, allFonts);
    }

    /**
     * 获取字体文件夹
     *
     * @return
     */
    public static String getFontPathDir() {
        return fontPathDir;
    }
}
