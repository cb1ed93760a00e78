/*
 * Base element placed on a label. The constructor converts millimetre geometry to pixels using the
 * label's scale. It resolves a typeface through a fallback chain and prepares a dashed red paint
 * for the selection border. The mm getters divide by the same scale, so geometry converts both
 * ways between the pixel fields and the mm values kept in ElementMode. Subclasses recompute their
 * content in init(). The base draw() only outlines the element while isSelected is set.
 */
package com.telrovex.tobacco.module.printer.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.telrovex.common.util.BigDecimalUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.printer.label.Label;
import com.telrovex.tobacco.module.printer.utils.FontSizeManager;
import com.telrovex.tobacco.module.printer.utils.FontUtil;

public class Element implements Cloneable {

    public Context context;
    public Label label;
    public int type;
    public int id;
    public String name;
    /**
     * Pixel geometry is the mm value multiplied by label.getScale(); for example, leftMM 10 at
     * scale 8 gives leftPx 80.
     */
    public float widthPx;
    public float heightPx;
    public float leftPx;
    public float topPx;
    public String fontName;
    public Typeface typeface = Typeface.DEFAULT;
    public int fontIndex = 0;
    public int textColor = Color.BLACK;
    public String content;
    public boolean isSelected;
    public float strokeWidth;

    /**
     * Dashed selection-border paint built by initColorPaint; a clone shares this same Paint
     * instance, since Object.clone copies references.
     */
    protected Paint colorPaint;

    public Element(Context context, Label label, int type, int id, String name, float leftMM, float topMM, String fontNameStr, int fontIndex, int textColor, String content, boolean isSelected, float strokeWidth) {
        // Width and height start at 0 here; subclasses such as TextElement set them when they
        // measure their content.
        this(context, label, type, id, name, 0, 0, leftMM, topMM, fontNameStr, fontIndex, textColor, content, isSelected, strokeWidth);
    }

    /**
     * @param label
     * @param type        元素类型
     * @param id          元素id
     * @param name        元素名
     * @param widthMM     元素宽度 单位mm
     * @param heightMM    元素高度 单位mm
     * @param leftMM      元素左边距 单位mm
     * @param topMM       元素上边距 单位mm
     * @param fontNameStr 文字字体名称
     * @param fontIndex   文字字体大小索引
     * @param textColor   文字颜色
     * @param content     文字内容
     */
    public Element(Context context, Label label, int type, int id, String name, float widthMM, float heightMM, float leftMM, float topMM, String fontNameStr, int fontIndex, int textColor, String content, boolean isSelected, float strokeWidth) {
        this.context = context;
        this.label = label;
        this.type = type;
        this.id = id;
        this.name = name;
        this.widthPx = BigDecimalUtils.mul(widthMM, label.getScale());
        this.heightPx = BigDecimalUtils.mul(heightMM, label.getScale());
        this.leftPx = BigDecimalUtils.mul(leftMM, label.getScale());
        this.topPx = BigDecimalUtils.mul(topMM, label.getScale());

        this.fontName = fontNameStr;
        this.typeface = FontUtil.createTypeface(fontNameStr);
        // When the requested name yields no typeface, this falls back to the last used font name
        // from preferences, or to the default font string when that is empty, and builds the
        // typeface again.
        if (this.typeface == null) {
            fontNameStr = SharedPreferencesUtil.getFontUsedName();
            this.fontName = TextUtils.isEmpty(fontNameStr) ? context.getString(R.string.default_font) : fontNameStr;
            this.typeface = FontUtil.createTypeface(this.fontName);
        }
        this.fontIndex = fontIndex;
        this.textColor = textColor;
        // Null content is stored as an empty string, so measuring and drawing text never receive
        // null.
        this.content = content == null ? "" : content;
        this.isSelected = isSelected;
        this.strokeWidth = strokeWidth;
        initColorPaint();
    }

    /**
     * These getters invert the constructor's scaling: leftPx 80 at scale 8 gives back 10 mm.
     */
    public float getWidthMM() {
        return BigDecimalUtils.div(this.widthPx, label.getScale());
    }

    public float getHeightMM() {
        return BigDecimalUtils.div(this.heightPx, label.getScale());
    }

    public float getLeftMM() {
        return BigDecimalUtils.div(this.leftPx, label.getScale());
    }

    public float getTopMM() {
        return BigDecimalUtils.div(this.topPx, label.getScale());
    }

    public void initColorPaint() {
        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        colorPaint.setStyle(Paint.Style.STROKE);
        // The border uses a 1dp stroke with 5dp dashes, 5dp gaps and a dash phase of 1.
        colorPaint.setStrokeWidth(ConvertUtils.dp2px(1));
        colorPaint.setColor(Color.RED);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{ConvertUtils.dp2px(5), ConvertUtils.dp2px(5)}, 1);
        colorPaint.setPathEffect(dashPathEffect);
        colorPaint.setStrokeCap(Paint.Cap.ROUND);
        colorPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public float getFontSizePx() {
        // The pixel size depends on both the size index and the current label scale, so it changes
        // when the label scale changes.
        return FontSizeManager.getFontSizePx(fontIndex, this.label.getScale());
    }


    /**
     * This makes a shallow copy bound to another label. The pixel fields keep the values computed
     * with the old label's scale, while the copy's mm getters divide by the new label's scale.
     */
    public Element clone(Label label) throws CloneNotSupportedException {
        Element element = this.clone();
        element.label = label;
        return element;
    }

    @Override
    public Element clone() throws CloneNotSupportedException {
        return (Element) super.clone();
    }


    public RectF getRectF() {
        // Every side is inset by half the border stroke so the stroke lies inside the element's
        // box: with a 3px stroke, leftPx 80 and widthPx 40, left becomes 81.5 and right becomes
        // 118.5.
        float borderLine = BigDecimalUtils.div(this.colorPaint.getStrokeWidth(), 2f);
        RectF rect = new RectF();
        rect.left = BigDecimalUtils.add(this.leftPx, borderLine);
        rect.top = BigDecimalUtils.add(this.topPx, borderLine);
        rect.right = BigDecimalUtils.sub(BigDecimalUtils.add(this.leftPx, this.widthPx), borderLine);
        rect.bottom = BigDecimalUtils.sub(BigDecimalUtils.add(this.topPx, this.heightPx), borderLine);
        return rect;
    }

    /**
     * Hook for subclasses to recompute size and content before drawing; empty here.
     */
    public void init()  {
    }

    public void draw(Canvas canvas)  {
        // Subclasses draw their content first and call this last, so the border is painted on top.
        drawSelectedBorder(canvas);
    }

    private void drawSelectedBorder(Canvas canvas) {
        if (isSelected) {
            canvas.drawRect(getRectF(), colorPaint);
        }
    }


}
