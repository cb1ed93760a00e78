/*
 * A 66DC variant that always reports a 300 dpi head and always encodes runs of identical rows,
 * using its own protected copies of the repeat helpers. Before printing it retries a missing
 * version query, and isNewHardwareVersion judges the version string's shape. It sends a three-byte
 * status query and accepts a parsed reply only when its bits fit function 1 or 2. While printing,
 * a first status byte of exactly 0x01 makes doOtherPrintStatus return false.
 */
package com.telrovex.tobacco.module.printer.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.telrovex.fastPrint.sdk.interfaces.IPrintCompletedCmdSupport;
import com.telrovex.sdk.PrintUtils;
import com.telrovex.sdk.utils.BytesUtils;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.module.printer.core.dataparse.PrinterStatusParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class Printer66DC_300dpi extends Printer66DC implements IPrintCompletedCmdSupport {
    private final String TAG = Printer66DC_300dpi.class.getSimpleName();

    @Override
    protected void checkVersion(){
        // Runs only when no version is held. It calls queryDeviceVersion up to three times,
        // stopping once queryVersion is non-empty, then logs it, possibly still empty.
        if (TextUtils.isEmpty(queryVersion)){
            for (int i = 0; i < 3; i++){
                queryDeviceVersion();
                if (!TextUtils.isEmpty(queryVersion)){
                    break;
                }
            }
            LogUtils.d(TAG, "打印前查询到版本号："+ queryVersion);
        }
    }

    /**
     * 根据版本号格式判断是否是新硬件版本
     */
    public boolean isNewHardwareVersion() {
        // True only for three dot-separated parts of lengths 3, 4 and 6 whose last part does not
        // start with "00". So "123.4567.120000" is true, while "123.4567.001234", "1.2.3" and an
        // empty version are false.
        if (!TextUtils.isEmpty(queryVersion)){
            String[] split = queryVersion.split("\\.");
            if (split.length == 3 && split[0].length() == 3 && split[1].length() == 4 && split[2].length() == 6){
                if (!"00".equals(split[2].substring(0, 2))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same layout as the parent's 300 dpi path, but with no dpi or paper-type check, so black-mark
     * paper is encoded too.
     */
    @Override
    protected byte[] generateLabelInstructions(Bitmap bitmap, int endPosition, int density, int speed) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 每行打印的指令数据字节数量
        int lineByteLength = bitmap.getWidth() / 8;
        // 位图总高度
        int imgHeight = bitmap.getHeight();

        byte[] endBytes = new byte[0];
        try {
            // 压缩连续相同的行数据
            int sameTimes = 0;
            byte[] preBuff = null ;
            for (int h = 0; h < imgHeight; h++) {
                byte[] data = bitmapRowToBytes(bitmap, h, false);
                baos.write(data);

                // A run grows while each row equals the previous one; row 0 always opens a run of
                // one.
                if (h == 0 || Arrays.equals(data, preBuff)) {
                    sameTimes ++;
                    if (h == imgHeight -1){
                        if (h == 0) {
                            bos.write(data);
                        }else{
                            boolean same = Arrays.equals(data, PrintUtils.ORDER_ONE_LINE);
                            if (same){
                                instructionParse(sameTimes, data, bos);
                            }else {
                                // The row itself is the first copy, so only sameTimes-1 repeats
                                // are encoded, e.g. 4 equal final rows give the row, then 0x98, 3.
                                sameTimes--;
                                extracted(sameTimes, data, bos);
                            }
                        }
                    }
                }else{
                    // A single row is copied verbatim; only runs of two or more are encoded.
                    if (sameTimes > 1){
                        boolean same = Arrays.equals(preBuff, PrintUtils.ORDER_ONE_LINE);
                        if (same){
                            instructionParse(sameTimes, preBuff, bos);
                        }else {
                            sameTimes--;
                            extracted(sameTimes, preBuff, bos);
                        }
                    }else{
                        bos.write(preBuff);
                    }
                    sameTimes = 1;
                    // A differing final row opens a run the loop can no longer flush, so it is
                    // written directly.
                    if (h == imgHeight - 1) bos.write(data);
                }
                preBuff = data;
            }

            // 调用方法，获取初始化打印指令数据
            int printLabelRows = imgHeight;
            // 打印标签行数的高低位字节
            int labelRowsByte1 = printLabelRows % 256;
            int labelRowsByte2 = printLabelRows / 256;
            if (endPosition == 2) {
                labelRowsByte1 = imgHeight % 256;
                labelRowsByte2 = imgHeight / 256;
            }

            // The length counts raw rows from baos rather than encoded bytes, split low byte first
            // into four bytes, e.g. 1000 gives 0xE8, 0x03, 0, 0.
            int printLength = baos.toByteArray().length;
            byte[] order = PrintUtils.initPrintOrder(labelRowsByte1, labelRowsByte2, 0, 0,
                    lineByteLength, 0, density, speed,printLength&0xff, (printLength >> 8) & 0xFF,(printLength >> 16) & 0xFF,(printLength >> 24) & 0xFF);
            // 位图行的打印指令
            byte[] imgOrders = bos.toByteArray();
            // 拼接指令数据，将初始化指令与位图数据指令拼接起来
            byte[] initWithImg = byteMerger(order, imgOrders);
            // 拼接指令结束指令，最后拼接上打印结束指令
            endBytes = byteMerger(initWithImg, PrintUtils.ORDER_END_CMD);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                baos.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return endBytes;
    }

    /**
     * Called by this class's generateLabelInstructions; the parent's private helper of the same
     * name is a separate method. Up to 255 repeats, byte 1 of the given row is overwritten with
     * the count before the row is written, so the row needs at least two bytes.
     */
    protected void instructionParse(int sameTimes, byte[] preBuff, ByteArrayOutputStream bos) throws IOException {
        if (sameTimes <= 255){
            preBuff[1] = (byte) sameTimes;
            bos.write(preBuff);
        }else{
            int count = sameTimes/255;
            int mod = sameTimes%255;
            count += mod==0? 0:1;
            byte[] pres = new byte[count*2];
            for (int k = 0; k < pres.length; k+=2) {
                pres[k] = 0x15;
                pres[k+1] = (k== pres.length-2 && mod!=0)? (byte)mod: (byte)0xFF;
            }
            bos.write(pres);
        }
    }

    /**
     * Copies the row and appends ceil(sameTimes/255) pairs of 0x98 and a count. Full pairs carry
     * 0xFF and a nonzero remainder goes last, e.g. 510 gives 0x98, 0xFF, 0x98, 0xFF.
     */
    protected void extracted(int sameTimes, byte[] preBuff, ByteArrayOutputStream bos) throws IOException {
        int count = sameTimes/255;
        int mod = sameTimes%255;
        count += mod==0? 0:1;
        int extraLen = count*2;

        byte[] newPre = new byte[preBuff.length+extraLen];
        int i = 0;
        for (i = 0; i < preBuff.length; i++) {
            newPre[i] = preBuff[i];
        }
        for (; i < newPre.length; i+=2) {
            newPre[i] = (byte) 0x98;
            newPre[i+1] = (i==newPre.length-2 && mod!=0)? (byte)mod: (byte)0xFF;
        }
        bos.write(newPre);
    }

    /**
     * Waits 3000 for the reply.
     */
    @Override
    public byte[] getPrintStatus(int instructions, boolean isContinuous) {
        return getPrintStatus(instructions,isContinuous,3000);
    }

    /**
     * 发送状态查询指令
     *
     * @param timeout      等待时间
     * @return 返回状态数据
     */
    @Override
    public byte[] getPrintStatus(int instructions, boolean isContinuous, int timeout) {
        // The query is 0x10, 0x06, then the low byte of instructions.
        byte[] printCmdData = new byte[]{0x10, 0x06, (byte) instructions};
        LogUtils.d(TAG,"instructions="+instructions+" 查询状态指令" + BytesUtils.bytes2HexString(printCmdData)+
                " hasGap="+isContinuous);
        byte[] statusData = sendBytesData(printCmdData, timeout);
        if (statusData != null && statusData.length > 0) {
            LogUtils.d(TAG,"查询状态结果：" + BytesUtils.bytes2BinaryString(statusData));
            List<PrinterStatusParser.PrinterStatus> results = PrinterStatusParser.parse(statusData);
            if (results.size() > 0) {
                // Scans replies from last to first and decides on the first whose fn equals
                // instructions; earlier replies with that fn are never read.
                for (int i = results.size() - 1; i >= 0; i--) {
                    PrinterStatusParser.PrinterStatus printerStatus = results.get(i);
                    int fn = printerStatus.getFn();
                    if (fn == instructions) {
                        byte[] data = printerStatus.getData();
                        if (data != null && data.length > 0) {
                            LogUtils.d(TAG,"查询状态解析结果：" + BytesUtils.bytes2BinaryString(data));
                            // fn 1 passes only as one byte with bit 0 set and bit 1 clear. fn 2
                            // passes as one or two bytes with bit 0 set, and bit 1 must also be
                            // clear unless isContinuous, so 0x03 passes only when continuous.
                            // Other fn values never pass.
                            if ((fn == 1 && data.length == 1 && (data[0] & 1) == 1 && (data[0] & 2) == 0) ||
                                    (fn == 2 && (data.length == 1 || data.length == 2) && (isContinuous ? (data[0] & 1) == 1 : (data[0] & 1) == 1 && (data[0] & 2) == 0))
                            ) {
                                // 合法的状态响应
                                return data;
                            }
                        }
                        // A matching fn whose data is empty or rejected ends the search with null.
                        return null;
                    }
                }
            }else{
                LogUtils.d(TAG,"查询状态结果解析失败");
            }
        }
        return null;
    }

    @Override
    protected boolean doOtherPrintStatus(byte[] printStatus) {
        // Reads the first byte, so the array must be non-empty; only exactly 0x01 gives false, so
        // 0x03, for example, gives true.
        if (printStatus[0] == 0x01){
            LogUtils.d(TAG,"暂停下发数据");
            return false;
        }
        return true;
    }

    @Override
    protected boolean executePrintOnPrinting(boolean printing) {
        // Returns the inverse of its flag: true when not printing, false while printing.
        return !printing;
    }

    /**
     * Ignores the version argument.
     */
    @Override
    public int getPrintHeadDpi(String queryVersion) {
        return 300;
    }
}
