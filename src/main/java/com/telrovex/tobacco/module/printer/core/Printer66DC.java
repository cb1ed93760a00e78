/*
 * Turns a label bitmap into one command buffer: an init command from PrintUtils.initPrintOrder,
 * then row data, then PrintUtils.ORDER_END_CMD. When getPrintHeadDpi("41") is 300, runs of
 * identical rows are encoded through extracted and instructionParse. Otherwise black-mark paper
 * goes to the superclass builder and other paper is sent uncompressed. baos always gets every raw
 * row and drives the length field; bos gets what is sent.
 */
package com.telrovex.tobacco.module.printer.core;

import android.graphics.Bitmap;

import com.telrovex.sdk.PrintUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Printer66DC extends PrinterIndustryDefault {

    private static final int PAPER_TYPE_BLACKMARK = 1;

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
            if (getPrintHeadDpi("41") == 300){
                // 压缩连续相同的行数据
                int sameTimes = 0;
                byte[] preBuff = null ;
                for (int h = 0; h < imgHeight; h++) {
                    byte[] data = bitmapRowToBytes(bitmap, h, false);
                    baos.write(data);

                    // Row 0 always opens a run, having no previous row; sameTimes counts the run's
                    // rows including its first.
                    if (h == 0 || Arrays.equals(data, preBuff)) {
                        sameTimes ++;
                        if (h == imgHeight -1){
                            if (h == 0) {
                                bos.write(data);
                            }else{
                                // The last row must flush the open run here, because no later
                                // differing row will trigger the flush below.
                                boolean same = Arrays.equals(data, PrintUtils.ORDER_ONE_LINE);
                                if (same){
                                    instructionParse(sameTimes, data, bos);
                                }else {
                                    sameTimes--;
                                    extracted(sameTimes, data, bos);
                                }
                            }
                        }
                    }else{
                        // A run of two or more rows is encoded in one of two ways. An
                        // ORDER_ONE_LINE row goes to instructionParse with the full count. Any
                        // other row is written once by extracted, with sameTimes-1 repeats, so 3
                        // equal rows give the row, then 0x98, 2.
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
                        // A differing final row opens a run no iteration can flush, so it is
                        // written directly.
                        if (h == imgHeight - 1) bos.write(data);
                    }
                    preBuff = data;
                }
            }else{
                // A null printParameters falls through to the plain path; the superclass result is
                // returned as is, and finally still closes both streams.
                if (printParameters != null && printParameters.getPageType() == PAPER_TYPE_BLACKMARK){
                    endBytes = super.generateLabelInstructions(bitmap, endPosition, density, speed);
                    return endBytes;
                }
                for (int h = 0; h < imgHeight; h++) {
                    byte[] data = bitmapRowToBytes(bitmap, h,false);
                    baos.write(data);
                }
                bos = baos;
            }
            // 调用方法，获取初始化打印指令数据
            int printLabelRows = imgHeight;
            // 打印标签行数的高低位字节
            int labelRowsByte1 = printLabelRows % 256;
            // Splits the row count into low and high bytes, e.g. 600 rows give 88 and 2.
            int labelRowsByte2 = printLabelRows / 256;
            if (endPosition == 2) {
                labelRowsByte1 = imgHeight % 256;
                labelRowsByte2 = imgHeight / 256;
            }

            // The length counts raw rows in baos, not bytes sent, split low byte first, e.g. 1000
            // gives 0xE8, 0x03, 0, 0.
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
            // On an IOException the result stays the empty array set before the try.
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
     * Writes the row, then ceil(sameTimes/255) pairs of 0x98 and a count; full pairs carry 0xFF
     * and a nonzero remainder goes last, e.g. 300 gives 0x98, 0xFF, 0x98, 45.
     */
    private void extracted(int sameTimes, byte[] preBuff, ByteArrayOutputStream bos) throws IOException {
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
     * Up to 255, overwrites byte 1 of the caller's row with the count and writes it. Above 255 it
     * writes only 0x15 pairs, e.g. 600 gives 0x15, 0xFF, 0x15, 0xFF, 0x15, 90.
     */
    private void instructionParse(int sameTimes, byte[] preBuff, ByteArrayOutputStream bos) throws IOException {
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
}
