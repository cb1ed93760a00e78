/*
 * Text element that renders its content once into an off-screen bitmap and draws that bitmap at
 * its pixel position. The constructor takes position, font, colour and stroke from an ElementMode,
 * and width and height start at 0. init() must run before draw(): it sets up the paint for the
 * label scale, measures the text to set widthPx and heightPx, and rebuilds the bitmap. Until then
 * textBitmap is null and draw() outputs only the selection border.
 */
package com.telrovex.tobacco.module.printer.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.telrovex.tobacco.module.printer.element.mode.ElementMode;
import com.telrovex.tobacco.module.printer.label.Label;
import com.telrovex.tobacco.module.printer.utils.FontSizeManager;

/**
 * Text文字元素
 */
public class TextElement extends Element {
    protected TextPaint textPaint;
    protected Bitmap textBitmap;
    public TextElement(Context context, Label label, ElementMode elementMode) {
        super(context, label, ElementType.TEXT, elementMode.id, elementMode.name, elementMode.left, elementMode.top, elementMode.fontName, FontSizeManager.getFontIndex(elementMode.textSize), elementMode.textColor, elementMode.content, false, elementMode.strokeWidth);
        initTextPaint();
    }

    @Override
    public TextElement clone() throws CloneNotSupportedException {
        return (TextElement)super.clone();
    }

    public void initTextPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(false);
        textPaint.setLinearText(true);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(getFontSizePx());
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setSubpixelText(true);	// 子像素
    }

    @Override
    public void init() {
        super.init();
        initText();
    }

    private void initText() {
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(getFontSizePx());
        // Printing forces black text regardless of textColor; the on-screen view uses the
        // element's own colour.
        if (this.label.isPrint) {
            textPaint.setColor(Color.BLACK);
        } else {
            textPaint.setColor(textColor);
        }
        // strokeWidth is multiplied by the label scale, so the glyph outline thickens with the
        // scale just as the geometry grows.
        textPaint.setStrokeWidth(strokeWidth * this.label.getScale());
        widthPx = textPaint.measureText(content);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The bitmap height spans ascent to descent; drawing at baseline -ascent puts the top of
        // the ascent at the bitmap's top edge.
        heightPx = fontMetrics.descent - fontMetrics.ascent;

        float offsetPx = -fontMetrics.ascent;
        // Empty content measures 0 wide, which leaves no bitmap to draw.
        if (widthPx == 0 || heightPx == 0) {
            textBitmap = null;
        } else {
            // Fractional sizes are truncated: a 37.8 by 20.4 measurement gives a 37 by 20 bitmap.
            Bitmap bmp = Bitmap.createBitmap(Double.valueOf(widthPx).intValue(), Double.valueOf(heightPx).intValue(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawText(content, 0, offsetPx, textPaint);
            textBitmap = bmp;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawText(canvas);
        super.draw(canvas);
    }

    private void drawText(Canvas canvas) {
        if (textBitmap != null) {
            canvas.drawBitmap(textBitmap, leftPx, topPx, null);
        }
    }


}
