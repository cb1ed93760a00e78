/*
 * Base for industry printers where createPreviewBitmap and createPrintBitmap return null unless a
 * subclass overrides them.
 */
package com.telrovex.tobacco.module.printer.core;

import android.graphics.Bitmap;

import com.telrovex.tobacco.module.printer.label.Label;

public abstract class BaseIndustryPrinter extends BasePrinter{

    @Override
    public Bitmap createPreviewBitmap(Label label) {
        return null;
    }

    @Override
    public Bitmap createPrintBitmap(Label label) {
        return null;
    }
}
