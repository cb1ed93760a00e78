/*
 * Models a printable label: template id, size in millimetres, background image, a list of
 * elements, and flags that control how the price is drawn. A label is built from a stored template
 * by downloading its background and turning each serialized element into a text element. It is
 * then filled from a tobacco record, and it can be saved back as a template together with a
 * preview image. Every render goes through a clone that is rescaled to pixels per millimetre and
 * drawn onto a white bitmap. Previews add the background and an optional black/red split. Print
 * output is shifted by per-template and per-firmware offsets onto a fixed-width canvas.
 */
package com.telrovex.tobacco.module.printer.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telrovex.common.util.BigDecimalUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.constant.Constant;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.module.printer.core.BasePrinter;
import com.telrovex.tobacco.module.printer.element.Element;
import com.telrovex.tobacco.module.printer.element.ElementId;
import com.telrovex.tobacco.module.printer.element.TextElement;
import com.telrovex.tobacco.module.printer.element.mode.ElementMode;
import com.telrovex.tobacco.module.printer.utils.BitmapUtils;
import com.telrovex.tobacco.util.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cloneable so that rendering can rescale and restyle an independent copy of the elements without
 * disturbing the label being edited.
 */
public class Label implements Cloneable {
    public Context context;
    public long templateId;
    public String name;
    public int widthMM;
    public int heightMM;
    public String backgroundImageUrl;
    /**
     * A template flag held as a string; only the value "1" switches the preview into the black/red
     * split rendering.
     */
    public String isTwoTone;
    /**
     * The decoded background is drawn under previews only; print output starts from plain white.
     */
    public Bitmap backgroundImage;
    /**
     * Copy-on-write, so each loop over the elements walks a snapshot, and adding elements while
     * iterating does not throw ConcurrentModificationException.
     */
    public List<Element> elements = new CopyOnWriteArrayList<>();
    /**
     * Set on render clones to mark output meant for the printer.
     */
    public boolean isPrint;
    /**
     * This flag and the three below are read only when the price element is drawn; an empty
     * temporaryPrice means there is no temporary price to show.
     */
    public boolean isPrintPrice = true;
    public boolean isShowDimeCent = false;
    public boolean isShowTemporaryPrice = true;
    public String temporaryPrice = "";

    /**
     * Pixels per millimetre; the element pixel fields are kept in units of the current scale, and
     * getWidthPx and getHeightPx derive from it.
     */
    private float scale = 1.f;

    public Label(Context context, long templateId, String name, int widthMM, int heightMM, String backgroundImageUrl, String isTwoTone, Bitmap backgroundImage) {
        this.context = context;
        this.templateId = templateId;
        this.name = name;
        this.widthMM = widthMM;
        this.heightMM = heightMM;
        this.backgroundImageUrl = backgroundImageUrl;
        this.isTwoTone = isTwoTone;
        this.backgroundImage = backgroundImage;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Converts each element's pixel geometry to the new scale by dividing by the old scale and
     * multiplying by the new one. For example, leftPx 16 at scale 2 is 8 mm, which becomes 64 at
     * scale 8. The scale must be non-zero because it is used as a divisor on the next call.
     */
    public void setScaleAndInitElement(float scale) {
        float oldScale = this.scale;
        this.scale = scale;
        for (Element element : elements) {
            element.widthPx = BigDecimalUtils.mul(BigDecimalUtils.div(element.widthPx, oldScale), this.scale);
            element.heightPx = BigDecimalUtils.mul(BigDecimalUtils.div(element.heightPx, oldScale), this.scale);
            element.leftPx = BigDecimalUtils.mul(BigDecimalUtils.div(element.leftPx, oldScale), this.scale);
            element.topPx = BigDecimalUtils.mul(BigDecimalUtils.div(element.topPx, oldScale), this.scale);
            // Re-run after the four values change so the element can update anything it derives
            // from its pixel size and position.
            element.init();
        }
    }

    /**
     * For example, a 50 mm label at scale 8 gives 400 px; getHeightPx works the same way with
     * heightMM.
     */
    public float getWidthPx() {
        return BigDecimalUtils.mul(widthMM, scale);
    }

    public float getHeightPx() {
        return BigDecimalUtils.mul(heightMM, scale);
    }

    @Override
    protected Label clone() throws CloneNotSupportedException {
        // Object.clone copies the fields shallowly, so context, background bitmap and flags are
        // shared. Only the element list is replaced, with element clones bound to the new label,
        // so rescaling the copy leaves the originals' positions intact.
        Label label = (Label) super.clone();
        label.elements = new CopyOnWriteArrayList<>();
        for (Element e : elements) {
            Element element = e.clone(label);
            label.elements.add(element);
        }
        return label;
    }

    /**
     * Returns null if cloning is refused.
     */
    public Label copy(){
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Marks only the given element as selected, compared by identity, and clears the flag on the
     * others; a null argument leaves every flag as it was.
     */
    public void setSelectedElement(Element selectedElement) {
        if (selectedElement != null) {
            for (Element element : elements) {
                if (element == selectedElement) {
                    element.isSelected = true;
                } else {
                    element.isSelected = false;
                }
            }
        }
    }

    /**
     * Builds a storable template from this label. With isFillContent, a deep copy takes each
     * element's content from fillContentLabel at the same index, so both labels must list their
     * elements in the same order and count. Otherwise this label is used directly, including its
     * current price flags.
     */
    public TemplateBean convertToTemplate(boolean isFillContent, Label fillContentLabel) {
        Label deepClone = this;
        if (isFillContent) {
            //深克隆
            deepClone = this.copy();
            List<Element> printElements = fillContentLabel.elements;
            for (int i = 0; i < deepClone.elements.size(); i++) {
                deepClone.elements.get(i).content = printElements.get(i).content;
            }
            // The filled copy is reset to print the price without a temporary price or dime/cent
            // display, so the saved preview shows the plain retail price.
            deepClone.isPrintPrice = true;
            deepClone.isShowDimeCent = false;
            deepClone.isShowTemporaryPrice = false;
            deepClone.temporaryPrice = "";
        }

        TemplateBean templateBean = new TemplateBean(deepClone.templateId, deepClone.name, deepClone.widthMM, deepClone.heightMM, deepClone.backgroundImageUrl, deepClone.isTwoTone);
        List<ElementMode> elementList = new ArrayList<>();
        // Each element is wrapped in an ElementMode and the list is stored as JSON;
        // createLabelByTemplate parses this same JSON back.
        for (Element e : deepClone.elements) {
            ElementMode elementMode = new ElementMode(e);
            elementList.add(elementMode);
        }
        templateBean.setTemplateContent(JSON.toJSONString(elementList));
        // The preview is rendered with fullPreviewTwoTone true, so every element is drawn normally
        // even on two-tone templates. It is saved to the preview directory and the returned path
        // is kept on the template.
        String templatePreviewImagePath = BitmapUtils.saveBitmap(deepClone.getPreviewBitmap(ConvertUtils.dp2px(Constant.templatePreviewImageWidth), true), Constant.templatePreviewImageDir);
        templateBean.setTemplatePreviewImage(templatePreviewImagePath);
        return templateBean;
    }

    /**
     * Asynchronous: Glide downloads the template's background to a file, and the label is built
     * only after the download finishes. Both outcomes are delivered on the main thread through the
     * listener, which may be null.
     */
    public static void createLabelByTemplate(final Context context, final TemplateBean templateBean, createLabelListener createLabelListener) {
        Objects.requireNonNull(context, "createLabelByTemplate method context is null");
        Objects.requireNonNull(templateBean, "createLabelByTemplate method templateBean is null");

        // The template stores only a relative background path, which is appended to a fixed server
        // prefix.
        String url = "https://app.label-service.example:7007/prod-api/profile/" + templateBean.getTemplateBackgroundImage();
        // asFile makes Glide deliver a downloaded file rather than a drawable, so it can be
        // decoded here into a full-size Bitmap.
        Glide.with(context)
                .asFile()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Listener callbacks can arrive off the main thread, so the toast and the
                        // callback are posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(R.string.load_background_error_tip);
                                LogUtils.e(e);
                                if (createLabelListener != null) {
                                    createLabelListener.createFail(e);
                                }
                            }
                        });
                        // Returning true tells Glide the result has been handled, so no target is
                        // notified.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(final File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap backgroundImage = BitmapFactory.decodeFile(file.getAbsolutePath());
                                Label label = new Label(context, templateBean.getId(), templateBean.getTemplateName(), templateBean.getTemplateWidth(), templateBean.getTemplateHeight(), templateBean.getTemplateBackgroundImage(), templateBean.getIsTwoTone(), backgroundImage);
                                List<ElementMode> elementModeList = JSON.parseArray(templateBean.getTemplateContent(), ElementMode.class);
                                for (ElementMode elementMode : elementModeList) {
                                    // Every serialized element becomes a TextElement, whatever its
                                    // id, and is attached to the new label in stored order.
                                    Element element = new TextElement(context, label, elementMode);
                                    label.elements.add(element);
                                }
                                if (createLabelListener != null) {
                                    createLabelListener.createSuccess(label);
                                }
                            }
                        });
                        return true;
                    }
                }).submit();
    }

    /**
     * Writes each known element's content from the tobacco record, matching on element id;
     * elements with other ids keep their content unless it is null.
     */
    public void updateContent(TobaccoBean tobaccoBean) {
        Element cigaretteNameElement = null;
        Element nameSplitElement = null;
        // A temporary price of 0 means none, giving "". Otherwise it is formatted with two
        // decimals, so 12.5 becomes "12.50".
        temporaryPrice = tobaccoBean.getTemporaryPrice() == 0 ? "" : new DecimalFormat("#0.00").format(tobaccoBean.getTemporaryPrice());
        for (Element element : elements) {
            switch (element.id) {
                case ElementId.NAME: {
                    element.content = tobaccoBean.getCigaretteName();
                    cigaretteNameElement = element;
                    break;
                }
                case ElementId.PRODUCER: {
                    element.content = tobaccoBean.getProducer();
                    break;
                }
                case ElementId.UNIT: {
                    element.content = tobaccoBean.getUnit();
                    break;
                }
                case ElementId.TAR: {
                    element.content = tobaccoBean.getTar() + "mg";
                    break;
                }
                case ElementId.TYPE: {
                    // The cigarette level is used as an index into the tobacco_types array, so it
                    // must lie within that array. An entry equal to the "no" string is shown as
                    // blank.
                    String[] tobaccoLevelArray = context.getResources().getStringArray(R.array.tobacco_types);
                    if (tobaccoLevelArray[tobaccoBean.getCigaretteLevel()].equals(context.getResources().getString(R.string.no))) {
                        element.content = "";
                    } else {
                        element.content = tobaccoLevelArray[tobaccoBean.getCigaretteLevel()];
                    }
                    break;
                }
                case ElementId.PRICE: {
                    // The raw retail price is stored here; formatting happens at draw time in
                    // canvasLabelElements.
                    element.content = String.valueOf(tobaccoBean.getRetailPrice());
                    break;
                }
                case ElementId.SPEC: {
                    element.content = tobaccoBean.getSpecification();
                    break;
                }
                case ElementId.NAME2: {
                    element.content = "";
                    nameSplitElement = element;
                    break;
                }
            }
            // Null record fields become empty strings, so drawing never sees null content.
            if (element.content == null) {
                element.content = "";
            }

        }

        // When the template has a second name line, the name is split in two: the first part goes
        // to the name element and the second to the second line. This assumes the template also
        // has a NAME element.
        if (nameSplitElement != null) {
            String[] cigaretteName = StringUtil.splitTobaccoName(tobaccoBean.getCigaretteName());
            cigaretteNameElement.content = cigaretteName[0];
            nameSplitElement.content = cigaretteName[1];
        }
    }

    public Bitmap getPreviewBitmap(int widthPx) {
        return getPreviewBitmap(widthPx, false);
    }

    /**
     * The scale is the requested pixel width divided by the label width; a 400 px preview of a 50
     * mm label renders at 8 px per mm.
     */
    public Bitmap getPreviewBitmap(int widthPx, boolean fullPreviewTwoTone) {
        return getBitmap(false, fullPreviewTwoTone, BigDecimalUtils.div(widthPx, widthMM), 0, 0);
    }

    public Bitmap getPrintBitmap(final float yOffset, float xOffset) {
        // The print scale depends on the print head: 11.8 px per mm when it reports 300, otherwise
        // 8.
        float scale = BasePrinter.getCurrentPrinter().getPrintHeadDpi("41") == 300 ? 11.8f : 8.f;
        return getBitmap(true, false, scale, yOffset, xOffset);
    }

    /**
     * @param isPrint             是否用于打印
     * @param showAllPreviewImage 是否直接绘制全部元素(为false且isTwoTone为"1"时按双色处理)
     * @param scale               缩放多少倍，打印传8或11.8
     */
    private Bitmap getBitmap(boolean isPrint, boolean showAllPreviewImage, float scale, final float yOffset, float xOffset) {
        Label label = null;
        try {
            // Rendering works on a clone so that rescaling, clearing the selection and rewriting
            // the price text leave this label untouched.
            label = this.clone();
            label.isPrint = isPrint;
            label.setScaleAndInitElement(scale);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // The canvas size is the label size in millimetres times the clone's scale, rounded to the
        // nearest pixel.
        Bitmap labelBitmap = Bitmap.createBitmap((int) Math.rint(label.getWidthPx()), (int) Math.rint(label.getHeightPx()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(labelBitmap);
        if (isPrint) {
            canvas.drawColor(Color.WHITE);
        } else {
            canvas.drawColor(Color.WHITE);
            // The background is scaled uniformly to match the bitmap width, so its height follows
            // its own aspect ratio.
            if (label.backgroundImage != null) {
                float backgroundImageScale = BigDecimalUtils.div(labelBitmap.getWidth(), label.backgroundImage.getWidth());
                Matrix matrix = new Matrix();
                matrix.setScale(backgroundImageScale, backgroundImageScale);
                canvas.drawBitmap(label.backgroundImage, matrix, null);
            }
        }

        if (isPrint) {
            canvasLabelElements(label, canvas);
        } else {
            if (showAllPreviewImage) {
                canvasLabelElements(label, canvas);
            } else {
                // Two-tone preview: the elements are drawn on a separate transparent bitmap and
                // recoloured by column, then laid over the background.
                if ("1".equals(label.isTwoTone)) {//双色图
                    //取整个图全部，中间画虚线
                    Bitmap labelFull = Bitmap.createBitmap((int) Math.rint(label.getWidthPx()), (int) Math.rint(label.getHeightPx()), Bitmap.Config.ARGB_8888);
                    Canvas labelFullCanvas = new Canvas(labelFull);
                    canvasLabelElements(label, labelFullCanvas);

                    //重叠处理，左侧为黑色，中间透明，右侧为红色
                    int halfText = (int) BigDecimalUtils.mul(BigDecimalUtils.div(BigDecimalUtils.sub(label.widthMM, 2), 2), label.scale);
                    int yinmoTxt = (int) Math.ceil(BigDecimalUtils.mul(BigDecimalUtils.add(BigDecimalUtils.div(BigDecimalUtils.sub(label.widthMM, 2), 2), 2), label.scale));
                    // Only pixels with some alpha are recoloured, so untouched areas stay
                    // transparent and the background shows through.
                    for (int i = 0; i < labelFull.getHeight(); i++) {
                        for (int j = 0; j < labelFull.getWidth(); j++) {
                            int color = labelFull.getPixel(j, i);
                            if (j < halfText) {
                                if (Color.alpha(color) > 0) {
                                    labelFull.setPixel(j, i, Color.BLACK);
                                }
                            } else if (j >= halfText && j < yinmoTxt) {
                                if (Color.alpha(color) > 0) {
                                    labelFull.setPixel(j, i, Color.TRANSPARENT);
                                }
                            } else {
                                if (Color.alpha(color) > 0) {
                                    labelFull.setPixel(j, i, Color.RED);
                                }
                            }
                        }
                    }

                    canvas.drawBitmap(labelFull, 0, 0, null);
                    //画中间虚线
                    Paint rectPaint = new Paint();
                    rectPaint.setStyle(Paint.Style.STROKE);
                    rectPaint.setStrokeWidth(ConvertUtils.dp2px(1));
                    rectPaint.setColor(Color.parseColor("#FF333333"));
                    rectPaint.setPathEffect(new DashPathEffect(new float[]{ConvertUtils.dp2px(2), ConvertUtils.dp2px(2)}, 1));
                    // The rectangle outlines the transparent gap band, inset by half the stroke
                    // width on each side.
                    float halfStrokeWidth = BigDecimalUtils.div(rectPaint.getStrokeWidth(), 2);
                    RectF rectF = new RectF();
                    rectF.left = BigDecimalUtils.add(halfText, halfStrokeWidth);
                    rectF.top = halfStrokeWidth;// 加半个画笔宽度的目的是为了能完全显示画笔，让每一个边留一半在图内
                    rectF.right = BigDecimalUtils.sub(yinmoTxt, halfStrokeWidth);// 减半个画笔宽度的目的是为了能完全显示画笔，让每一个边留一半在图内
                    rectF.bottom = BigDecimalUtils.sub(labelFull.getHeight(), halfStrokeWidth);// 减半个画笔宽度的目的是为了能完全显示画笔，让每一个边留一半在图内
                    canvas.drawRect(rectF, rectPaint);
                } else {
                    canvasLabelElements(label, canvas);
                }
            }
        }

        // Print output gets millimetre offsets: a base of +1 on x and -1 on y, an extra x shift
        // for 50 mm and 52 mm labels, then the caller's offsets. With no caller offset, a 50 mm
        // label ends up at x = 1-2 = -1 mm, which is -8 px at scale 8.
        if (isPrint) {
            final float baseXOffset = 1;
            xOffset = BigDecimalUtils.add(baseXOffset, xOffset);
            final float baseYOffset = -1;
            float yOffset2 = BigDecimalUtils.add(baseYOffset, yOffset);
            if (label.widthMM == 50) {
                xOffset = BigDecimalUtils.add(xOffset, -2);
            } else if (label.widthMM == 52) {
                xOffset = BigDecimalUtils.add(xOffset, -3);
            }

            // 按模板、固件版本和蓝牙名称微调打印偏移
            String firmwareVersion = BasePrinter.getCurrentPrinter().getQueryVersion();
            String firmwareName = SharedPreferencesUtil.getBluetoothName();
            // The per-template adjustments apply only when the printer reports a non-empty
            // version. They depend on substrings of the firmware version and of the saved
            // Bluetooth name, and they add millimetres on top of the offsets above.
            if (!TextUtils.isEmpty(firmwareVersion)) {
                boolean isCISDPR = firmwareVersion.contains("41.201");
                boolean is69DC = firmwareName.contains("69DC");
                boolean isTM902N = firmwareName.contains("TM902N");
                boolean isTM900N = firmwareName.contains("TM900N");
                // The template id selects the adjustment table; ids without a case, and firmware
                // that matches no branch, keep the base offsets.
                switch ((int) label.templateId) {
                    case 1:
                        if (firmwareVersion.contains("02.022.BJ0319") || isCISDPR) {
                            xOffset = BigDecimalUtils.add(xOffset, -1);
                            yOffset2 = BigDecimalUtils.add(yOffset2, 1.5f);
                        } else if (firmwareVersion.contains("02.001.002588")) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 1.6f);
                        } else if (firmwareVersion.contains("02.021.BJ0319") && is69DC) {
                            xOffset = BigDecimalUtils.add(xOffset, -1);
                            yOffset2 = BigDecimalUtils.add(yOffset2, 0);
                        } else {
                            if (isTM902N) {
                                yOffset2 = BigDecimalUtils.add(yOffset2, 1.5f);
                            }
                        }
                        break;
                    case 2:
                        if (firmwareVersion.contains("02.022.BJ0319") || isCISDPR) {
                            if (is69DC) {
                                yOffset2 = BigDecimalUtils.add(yOffset2, -1.5f);
                            } else {
                                yOffset2 = BigDecimalUtils.add(yOffset2, 1.5f);
                            }
                        } else if (firmwareVersion.contains("02.001.002588")) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 0);
                        } else if (firmwareVersion.contains("02.021.BJ0319") && is69DC) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, -1.6f);
                        } else {
                            if (isTM902N) {
                                yOffset2 = BigDecimalUtils.add(yOffset2, 1.5f);
                            }
                        }
                        break;
                    case 3:
                        if (firmwareVersion.contains("02.022.BJ0319") || isCISDPR) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 1.5f);
                        } else if (firmwareVersion.contains("02.001.002588") || isTM902N) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 1.5f);
                        }
                        break;
                    case 11:
                        if (firmwareVersion.contains("02.021.BJ0319")) {
                            if (is69DC) {
                                yOffset2 = BigDecimalUtils.add(yOffset2, -1f);
                            }
                        }
                        break;
                    case 4:
                        if (firmwareVersion.contains("02.022.BJ0319")) {
                            if (is69DC) {
                                yOffset2 = BigDecimalUtils.add(yOffset2, -1f);
                            }
                        }
                        break;
                    case 5:
                        if (firmwareVersion.contains("02.022.BJ0319") || isCISDPR) {
                            xOffset = BigDecimalUtils.add(xOffset, 1);
                            yOffset2 = BigDecimalUtils.add(yOffset2, -2.5f);
                        } else if (firmwareVersion.contains("02.001.002588")) {
                            xOffset = BigDecimalUtils.add(xOffset, 1);
                            yOffset2 = BigDecimalUtils.add(yOffset2, -2.2f);
                        }
                        break;
                    case 6:
                        if (firmwareVersion.contains("02.022.BJ0319") || isCISDPR) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 1.5f);
                        } else if (firmwareVersion.contains("02.001.002588")) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 2);
                        }
                        break;
                    case 7:
                        if (firmwareVersion.contains("02.022.BJ0319") || isCISDPR) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 2.5f);
                        } else if (firmwareVersion.contains("02.001.002588")) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 2);
                        } else {
                            if (isTM902N || isTM900N) {
                                xOffset = BigDecimalUtils.add(xOffset, 1.5f);
                                yOffset2 = BigDecimalUtils.add(yOffset2, 1.5f);
                            }
                        }
                        break;
                    case 8:
                        if (firmwareVersion.contains("02.022.BJ0319") || isCISDPR) {
                            if (is69DC) {
                                yOffset2 = BigDecimalUtils.add(yOffset2, 0);
                            } else {
                                yOffset2 = BigDecimalUtils.add(yOffset2, 2);
                            }
                        } else if (firmwareVersion.contains("02.001.002588")) {
                            yOffset2 = BigDecimalUtils.add(yOffset2, 2);
                        } else {
                            if (isTM902N) {
                                yOffset2 = BigDecimalUtils.add(yOffset2, 1);
                            }
                        }
                        break;
                }
            }
            // Millimetre offsets are converted to pixels with the clone's scale and rounded.
            int moveDistanceX = (int) Math.rint(BigDecimalUtils.mul(xOffset, label.scale));
            int moveDistanceY = (int) Math.rint(BigDecimalUtils.mul(yOffset2, label.scale));
            // The printed bitmap is always 48 mm wide whatever the label width, for example 384 px
            // at scale 8. The label is drawn shifted onto white, and anything moved past the edges
            // is cut off.
            Bitmap printLabelBitmap = Bitmap.createBitmap((int) Math.rint(BigDecimalUtils.mul(48, label.scale)), (int) Math.rint(label.getHeightPx()), Bitmap.Config.ARGB_8888);
            Canvas printCanvas = new Canvas(printLabelBitmap);
            printCanvas.drawColor(Color.WHITE);
            printCanvas.drawBitmap(labelBitmap, moveDistanceX, moveDistanceY, null);
            labelBitmap = printLabelBitmap;
        }

        return labelBitmap;
    }

    /**
     * Splits rawBitmap into two slices around its middle and inserts a 1.5 mm gap between them.
     * With scale 8 and a 400 px source, the middle is 25 mm, less 1.8 mm, rounded to 23 mm. The
     * left slice takes columns 8 to 184 and is drawn from x 0.
     */
    private Bitmap clipBitmap(Label label, int printWidth, Bitmap rawBitmap) {
        Bitmap destBitmap = Bitmap.createBitmap((int) Math.rint(BigDecimalUtils.mul(printWidth, label.scale)), (int) Math.rint(label.getHeightPx()), Bitmap.Config.ARGB_8888);
        Canvas destCanvas = new Canvas(destBitmap);
        destCanvas.drawColor(Color.WHITE);
        float half = BigDecimalUtils.div(rawBitmap.getWidth(), 2);
        float halfPx = BigDecimalUtils.div(half, label.scale);
        int halfInt_new_px = (int) Math.rint(BigDecimalUtils.sub(halfPx, 1.8));//第二个画的时候X向左偏移一部分位置
        // left
        int srcXStart = (int) Math.rint(BigDecimalUtils.mul(1, label.scale));
        int srcXStop = (int) Math.rint(BigDecimalUtils.mul(halfInt_new_px, label.scale));
        Rect leftSrcRect = new Rect(srcXStart, 0, srcXStop, rawBitmap.getHeight());
        RectF leftDestRect = new RectF(0, 0, leftSrcRect.width(), rawBitmap.getHeight());
        destCanvas.drawBitmap(rawBitmap, leftSrcRect, leftDestRect, null);

        // right
        int halfInt_old_px = (int) Math.rint(BigDecimalUtils.mul(halfInt_new_px, label.scale));
        // The right slice runs from the split point to printWidth less 1.5 mm and is drawn
        // starting 1.5 mm further right. Its destination ends at the raw width, so it is stretched
        // whenever the two spans differ.
        int printWidthHalfRight = (int) Math.rint(BigDecimalUtils.mul(printWidth - 1.5f, label.scale));
        int rightDist = (int) Math.rint(BigDecimalUtils.add(halfInt_old_px, BigDecimalUtils.mul(1.5f, label.scale)));
        Rect rightSrcRect = new Rect(halfInt_old_px, 0, printWidthHalfRight, rawBitmap.getHeight());
        RectF rightDestRect = new RectF(rightDist, 0, rawBitmap.getWidth(), rawBitmap.getHeight());
        destCanvas.drawBitmap(rawBitmap, rightSrcRect, rightDestRect, null);

        return destBitmap;
    }

    /**
     * Clears selection highlights so they are never rendered. The price element is drawn only when
     * isPrintPrice is set; the other elements are always drawn.
     */
    private void canvasLabelElements(Label label, Canvas canvas) {
        for (Element element : label.elements) {
            element.isSelected = false;
            if (element.id == ElementId.PRICE) {
                if (isPrintPrice) {
                    // A non-empty temporary price replaces the retail price when
                    // isShowTemporaryPrice is set.
                    if (isShowTemporaryPrice && !TextUtils.isEmpty(temporaryPrice)) {
                        element.content = temporaryPrice;
                    }
                    // The formatting follows isShowDimeCent. init runs again because the text
                    // changed, before draw uses the element's layout.
                    element.content = StringUtil.getFormatPrice(element.content, label.isShowDimeCent);
                    element.init();
                    element.draw(canvas);
                }
            } else {
                element.draw(canvas);
            }
        }
    }

    /**
     * Returns a same-size copy with the image shifted by the offsets; uncovered areas are white
     * and the parts shifted past an edge are lost.
     */
    protected Bitmap setOffset(Bitmap bitmap, double offsetX, double offsetY) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // 创建一个Canvas对象，将偏移后的位图渲染到画布上
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, (float) offsetX, (float) offsetY, null);

        return result;
    }

    /**
     * Returns the first element with the given id, or null if none matches.
     */
    public Element findElementById(int elementId) {
        for (Element element : elements) {
            if (element.id == elementId) {
                return element;
            }
        }
        return null;
    }

    /**
     * Callbacks for createLabelByTemplate, invoked on the main thread.
     */
    public interface createLabelListener {
        void createSuccess(Label label);

        void createFail(Exception e);
    }
}
