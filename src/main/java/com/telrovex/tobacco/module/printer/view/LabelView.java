/*
 * Renders a Label scaled to the view's width and lets the user select and drag its elements by
 * touch. onMeasure derives a pixels-per-millimetre scale from the measured width and the label's
 * width in mm, hands it to the label to initialise its elements, and sets the height to keep the
 * label's proportions. onDraw scales the background to the view width, draws every element into an
 * offscreen bitmap, optionally outlines the two-colour strip, then copies the bitmap onto the
 * canvas. Touch handling keeps the selected element and the last touch point between events,
 * moving the element by each event's delta.
 */
package com.telrovex.tobacco.module.printer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.telrovex.common.util.BigDecimalUtils;
import com.telrovex.tobacco.module.printer.element.Element;
import com.telrovex.tobacco.module.printer.element.ElementId;
import com.telrovex.tobacco.module.printer.label.Label;
import com.telrovex.tobacco.util.StringUtil;

import java.util.Objects;

public class LabelView extends View {

    /**
     * Must be set through setLabel before touches arrive, since the touch handlers read
     * label.elements without a null check.
     */
    private Label label;

    private Element selectedElement;

    private OnElementSelectChangeListener onElementSelectChangeListener;

    private boolean twoColor;

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        Objects.requireNonNull(label, "setLabel method  parameter label cannot null");
        this.label = label;
        // requestLayout makes onMeasure recompute the scale and re-initialise elements for the new
        // label.
        requestLayout();
    }

    public void setOnElementSelectChangeListener(OnElementSelectChangeListener onElementSelectChangeListener) {
        this.onElementSelectChangeListener = onElementSelectChangeListener;
    }

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isTwoColor() {
        return twoColor;
    }

    public void setTwoColor(boolean twoColor) {
        this.twoColor = twoColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int defaultWidth = 500;
        int measureWidth = 0;
        switch (widthSpecMode) {
            case MeasureSpec.UNSPECIFIED:
                // An UNSPECIFIED width is rejected because the label scale is derived from the
                // width.
                throw new IllegalArgumentException("view width most is AT_MOST or EXACTLY");
            case MeasureSpec.AT_MOST://wrap_content
                measureWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                measureWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                measureWidth = defaultWidth;
                break;
        }

        int measureHeight = 0;
        // Without a label the height is width divided by 5/3, e.g. 500px wide gives 300px.
        if (label == null) {
            //默认是5:3的高度
            measureHeight = (int) BigDecimalUtils.div(measureWidth, BigDecimalUtils.div(5f, 3f));
        } else {
            float w = measureWidth;
            // Scale is pixels per millimetre: a 500px view and a 50 by 30 mm label give scale 10
            // and height 300px.
            float scale = BigDecimalUtils.div(w, label.widthMM);
            measureHeight = (int) BigDecimalUtils.mul(label.heightMM, scale);

            //设置缩放比，并添加元素
            label.setScaleAndInitElement(scale);
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (label == null || canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }

        //绘制背景
        if (label.backgroundImage != null) {
            //获取缩放比例
            float drawScale = BigDecimalUtils.div(getWidth(), label.backgroundImage.getWidth());
            // The background is scaled uniformly to fill the view width, e.g. a 1000px-wide image
            // in a 500px view is drawn at 0.5; its height is not fitted separately.
            Matrix matrix = new Matrix();
            matrix.setScale(drawScale, drawScale);
            canvas.drawBitmap(label.backgroundImage, matrix, null);
        }

        drawElements(canvas);
    }

    private void drawElements(Canvas canvas) {

        // Elements go into an offscreen bitmap of the canvas size, which is copied onto the canvas
        // after the mask, so elements cover the dashed outline.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas elementCanvas = new Canvas(bitmap);
        for (Element element : label.elements) {
            // 6: price element
            if (element.id == ElementId.PRICE) {
                //是否打印价格
                if (label.isPrintPrice) {
                    // The temporary price and the formatting overwrite element.content itself, and
                    // init is re-run so the element lays out the new text before drawing; with
                    // isPrintPrice false the price element is not drawn at all.
                    if (label.isShowTemporaryPrice && !TextUtils.isEmpty(label.temporaryPrice)) {
                        element.content = label.temporaryPrice;
                    }

                    //格式化价格
                    element.content = StringUtil.getFormatPrice(element.content, label.isShowDimeCent);
                    element.init();
                    element.draw(elementCanvas);
                }
            } else {
                element.draw(elementCanvas);
            }
        }

        if (twoColor) {
            //绘制两色打印那部分的遮罩
            drawMask(canvas, bitmap);
        }

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * 绘制两色打印那部分的遮罩
     * @param canvas
     */
    private void drawMask(Canvas canvas, Bitmap bitmap) {
        // Marks a strip 2 mm wide centred on the label: xStart is (widthMM minus 2) / 2 times
        // scale, truncated, and xEnd is that half-width plus 2 times scale, rounded up; with
        // widthMM 50 and scale 10 the strip runs from x 240 to 260.
        float xL = BigDecimalUtils.sub(label.widthMM, 2f);
        float xStart = (int) BigDecimalUtils.mul(BigDecimalUtils.div(xL, 2f), label.getScale());
        float xEnd = (int) Math.ceil(BigDecimalUtils.mul(BigDecimalUtils.add(BigDecimalUtils.div(xL, 2f), 2f), label.getScale()));

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ConvertUtils.dp2px(1));
        paint.setColor(Color.parseColor("#ff333333"));
        paint.setPathEffect(new DashPathEffect(new float[]{ConvertUtils.dp2px(2), ConvertUtils.dp2px(2)}, 1));

        //为避免偏移，需要向内挪动画笔宽度一半
        float strokeWidth = BigDecimalUtils.div(paint.getStrokeWidth(), 2f);

        RectF rectF = new RectF();
        // Insetting each edge by half the 1dp stroke keeps the whole stroke inside the strip and
        // the view.
        rectF.left = BigDecimalUtils.add(xStart, strokeWidth);
        rectF.top = strokeWidth;
        rectF.right = BigDecimalUtils.sub(xEnd, strokeWidth);
        rectF.bottom = BigDecimalUtils.sub(bitmap.getHeight(), strokeWidth);
        canvas.drawRect(rectF, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Returning true for every event keeps this view receiving the MOVE and UP events that
        // follow a DOWN.
        return true;
    }

    private PointF prePoint;

    private void actionDown(MotionEvent event) {
        prePoint = new PointF(event.getX(), event.getY());
        // A touch on empty space clears the selection without calling the listener; the listener
        // fires only when a different, non-null element is hit.
        Element element = getSelectedElement(prePoint.x, prePoint.y);
        if (onElementSelectChangeListener != null) {
            if (element != null && element != selectedElement) {
                onElementSelectChangeListener.onElementSelectChange(element);
            }
        }
        selectedElement = element;
        label.setSelectedElement(selectedElement);

        invalidate();
    }

    private void actionMove(MotionEvent event) {

        if (selectedElement != null) {
            boolean invalidate = false;
            if (isMoveElement(event)) {
                float moveX = BigDecimalUtils.sub(event.getX(), prePoint.x);
                float moveY = BigDecimalUtils.sub(event.getY(), prePoint.y);

                // The candidate position adds this event's finger delta to the element's pixel
                // position; each axis is accepted or rejected separately.
                float l = BigDecimalUtils.add(selectedElement.leftPx, moveX);
                float t = BigDecimalUtils.add(selectedElement.topPx, moveY);
                float r = BigDecimalUtils.add(l, selectedElement.widthPx);
                float b = BigDecimalUtils.add(t, selectedElement.heightPx);

                float allowOutRectWidth = ConvertUtils.dp2px(20);
                float allowOutRectHeight = ConvertUtils.dp2px(15);

                // An element may be dragged partly off the view, but its right edge must stay at
                // least 20dp from the left side and its left edge 20dp from the right side (15dp
                // vertically); with 20dp as 40px in a 500px view, left may not exceed 460.
                if (r >= allowOutRectWidth && l <= BigDecimalUtils.sub(getWidth(), allowOutRectWidth)) {
                    selectedElement.leftPx = l;
                    invalidate = true;
                }

                if (b >= allowOutRectHeight && t <= BigDecimalUtils.sub(getHeight(), allowOutRectHeight)) {
                    selectedElement.topPx = t;
                    invalidate = true;
                }

                if (invalidate) {
                    invalidate();
                }
            }
        }

        // The reference point advances on every move, with or without a selection, so each delta
        // is relative to the previous event.
        prePoint.x = event.getX();
        prePoint.y = event.getY();
    }

    private void actionUp(MotionEvent event) {

    }

    protected Element getSelectedElement(float x, float y) {

        // Searches from the end of the list so the element drawn last, which is on top, wins when
        // boxes overlap.
        for (int i = label.elements.size() - 1; i >= 0; i--) {
            Element element = label.elements.get(i);
            if (element.getRectF().contains(x, y)) {
                return element;
            }
        }
        return null;
    }

    private boolean isMoveElement(MotionEvent event) {
        return Math.abs(BigDecimalUtils.sub(event.getX(), prePoint.x)) >= 0f ||
                Math.abs(BigDecimalUtils.sub(event.getY(), prePoint.y)) >= 0f;
    }

    /**
     * Called from actionDown when a touch selects an element different from the current one.
     */
    public interface OnElementSelectChangeListener {
        void onElementSelectChange(Element selectElement);
    }

}
