package com.telrovex.tobacco.module.printer.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.telrovex.sdk.PrintUtils;

import java.io.ByteArrayOutputStream;

/**
 * Sends each label as one piece: the header from PrintUtils.initPrintOrder, one order per dot row
 * (blank rows as PrintUtils.ORDER_ONE_LINE) and PrintUtils.ORDER_END_CMD.
 */
public abstract class PrinterIndustryDefault extends BaseIndustryPrinter {

    /**
     * pageType value in PrintParameters for black-mark paper.
     */
    private static final int PAPER_TYPE_BLACKMARK = 1;

    /**
     * Order of a dot row, followed by the row's bytes: one bit a dot, black = 1, the leftmost dot
     * in the high bit.
     */
    private static final byte ORDER_ROW = 0x16;

    @Override
    protected void sendPrintData() {
        // The head takes whole bytes a row, so the width is padded with white to a multiple of 8.
        Bitmap bitmap = Bitmap.createBitmap((int) supplement8Number(mBitmap.getWidth()), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        int pageType = printParameters.getPageType();
        byte[] bytes = generateLabelInstructions(bitmap, pageType, printParameters.getPrintDensity(), printParameters.getPrintSpeed());
        // Only gap paper can report a missing gap.
        sendLabelBytes(bytes, pageType != PAPER_TYPE_BLACKMARK);
    }

    /**
     * @param endPosition the paper type (PrintParameters.pageType); these plain orders are the same
     *                    for every paper
     * @return the header, every row uncompressed and the end order
     */
    protected byte[] generateLabelInstructions(Bitmap bitmap, int endPosition, int density, int speed) {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        int height = bitmap.getHeight();
        for (int h = 0; h < height; h++) {
            byte[] row = bitmapRowToBytes(bitmap, h, false);
            rows.write(row, 0, row.length);
        }
        int length = rows.size();
        byte[] order = PrintUtils.initPrintOrder(height % 256, height / 256, 0, 0, bitmap.getWidth() / 8, 0, density, speed,
                length & 0xFF, (length >> 8) & 0xFF, (length >> 16) & 0xFF, (length >> 24) & 0xFF);
        return byteMerger(byteMerger(order, rows.toByteArray()), PrintUtils.ORDER_END_CMD);
    }

    /**
     * A dot is black when it is opaque and darker than mid grey.
     *
     * @param keepBlankRow true gives a blank row as a row order too
     * @return a new array: the row order, or a copy of ORDER_ONE_LINE for a blank row
     */
    protected byte[] bitmapRowToBytes(Bitmap bitmap, int row, boolean keepBlankRow) {
        int width = bitmap.getWidth();
        int[] pixels = new int[width];
        bitmap.getPixels(pixels, 0, width, 0, row, width, 1);
        byte[] order = new byte[1 + (width + 7) / 8];
        order[0] = ORDER_ROW;
        boolean blank = true;
        for (int x = 0; x < width; x++) {
            int c = pixels[x];
            if (Color.alpha(c) >= 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 384) {
                order[1 + x / 8] |= (byte) (0x80 >> (x % 8));
                blank = false;
            }
        }
        return blank && !keepBlankRow ? PrintUtils.ORDER_ONE_LINE.clone() : order;
    }
}
