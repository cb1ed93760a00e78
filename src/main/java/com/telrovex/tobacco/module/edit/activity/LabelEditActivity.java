/*
 * Edits the text elements of a label template and saves the result as a template record. initData
 * builds a Label from the intent's template, optionally fills it with a tobacco's data, and shows
 * it in a LabelView. The font, size and bold controls change whichever element the view reports as
 * selected. Two switches either split the name into two elements for two-colour printing or reload
 * the label from the tobacco's own template copy. Saving turns the label back into a TemplateBean
 * and fixes its id, parent and public flag. With network access and a logged-in user, it uploads
 * the preview image and then adds or updates a private template on the server. Otherwise it may
 * store the template locally.
 */
package com.telrovex.tobacco.module.edit.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.lxj.xpopup.XPopup;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.BigDecimalUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.TobaccoApp;
import com.telrovex.tobacco.constant.Constant;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.databinding.ActivityLabelEditBinding;
import com.telrovex.tobacco.dialog.ChooseTypefaceDialog;
import com.telrovex.tobacco.dialog.PreviewCenterDialog;
import com.telrovex.tobacco.module.printer.bean.Font;
import com.telrovex.tobacco.module.printer.element.Element;
import com.telrovex.tobacco.module.printer.element.ElementId;
import com.telrovex.tobacco.module.printer.element.TextElement;
import com.telrovex.tobacco.module.printer.element.mode.ElementMode;
import com.telrovex.tobacco.module.printer.label.Label;
import com.telrovex.tobacco.module.printer.utils.BitmapUtils;
import com.telrovex.tobacco.module.printer.utils.FontSizeManager;
import com.telrovex.tobacco.module.printer.utils.FontUtil;
import com.telrovex.tobacco.module.printer.view.LabelView;
import com.telrovex.tobacco.util.StringUtil;
import com.telrovex.tobacco.view.SeekbarControl;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.List;

public class LabelEditActivity extends BaseActivity<ActivityLabelEditBinding> {

    /**
     * Created once in initView and reused for every opening; its highlighted font is refreshed
     * from the selected element just before it is shown.
     */
    private ChooseTypefaceDialog chooseTypefaceDialog;

    /**
     * Element that the font, size and bold controls change; null until bindElement first runs, and
     * every control handler ignores input while it is null.
     */
    private Element element;
    /**
     * Copy of the label taken before tobacco data is filled in, so it keeps the template's own
     * content; null when no tobacco extra was passed. Splitting and reloading change it in step
     * with the shown label, and it is handed to convertToTemplate on save.
     */
    private Label templateLabel;
    /**
     * Set only in initData once a tobacco's data has been applied; it decides whether a reload
     * refills tobacco content and is passed to convertToTemplate.
     */
    private boolean isUsedUserData = false;

    /**
     * Template from the intent extra "templateBean"; when absent nothing is loaded. saveTemplate
     * reads its id, parent id, public flag and tobacco/cigarette ids.
     */
    TemplateBean templateBean;

    @Override
    protected ActivityLabelEditBinding onCreateViewBinding(LayoutInflater inflater) {
        return ActivityLabelEditBinding.inflate(inflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.layoutTitle.tvTitle.setText(R.string.edit_template);

        CharSequence duplicateTemplateTip = binding.tvDuplicateTemplateTip.getText();
        // Colours the first two characters of the tip in the theme colour and the rest in black3;
        // the tip text must have at least two characters or subSequence throws.
        SpanUtils.with(binding.tvDuplicateTemplateTip)
                .append(duplicateTemplateTip.subSequence(0, 2))
                .setForegroundColor(getColor(R.color.theme))
                .append(duplicateTemplateTip.subSequence(2, duplicateTemplateTip.length()))
                .setForegroundColor(getColor(R.color.black3))
                .create();

        List<Font> fontList = FontUtil.loadAllFont(this);
        // The callback always updates the displayed font name, but touches the element only when
        // one is selected; init() recomputes the element's layout before invalidate redraws the
        // view.
        chooseTypefaceDialog = new ChooseTypefaceDialog(this, fontList, new ChooseTypefaceDialog.OnLabelClickListener() {
            @Override
            public void onLabelClick(Font entity) {
                binding.tvFontName.setText(entity.getName());

                if (element != null) {
                    element.fontName = entity.getName();
                    element.typeface = FontUtil.createTypefaceByFontPath(entity.getLpath());
                    element.init();
                    binding.labelView.invalidate();
                }
            }
        });

        // Initial values only, since bindElement re-initialises both bars with the selected
        // element's values. Font-size progress is an index from 0 to the last entry of
        // SHOW_FONT_SIZE in steps of 1; bold runs from 0 to 2 in steps of 0.1.
        binding.seekbarFontSize.initViewData(getString(R.string.font_size), 0, FontSizeManager.SHOW_FONT_SIZE.length - 1, 0, 1, "#.#");
        binding.seekbarBold.initViewData(getString(R.string.font_bold), 0, 2, 0, 0.1f, "#.#");
    }

    @Override
    protected void initListener() {
        // Back, print-preview and OK clicks are handled in onClick below, which switches on the
        // view id.
        setOnClickListener(binding.layoutTitle.imgBack, binding.btnPrintPreview, binding.btnOk);
        // Each selection made on the label view rebinds the controls to that element.
        binding.labelView.setOnElementSelectChangeListener(new LabelView.OnElementSelectChangeListener() {
            @Override
            public void onElementSelectChange(Element element) {
                bindElement(element);
            }
        });

        binding.tvFontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typeface popup opens only when an element is selected and is anchored at the
                // font-name text without a shadow.
                if (element != null) {
                    chooseTypefaceDialog.setSelectedFontName(element.fontName);
                    new XPopup.Builder(getActivity())
                            .atView(binding.tvFontName)
                            .isLightStatusBar(true)
                            .isCenterHorizontal(false)
                            .hasShadowBg(false)
                            .asCustom(chooseTypefaceDialog)
                            .show();
                }
            }
        });
        // Displays the real font size for an index, while onChange stores the index itself as
        // fontIndex, truncated to int.
        binding.seekbarFontSize.setOnTextValueChangeListener(new SeekbarControl.OnTextValueChangeListener() {
            @Override
            public float progressToValue(int current) {
                return FontSizeManager.getShowFontSize(current);
            }
        });
        binding.seekbarFontSize.setOnChangeListener(new SeekbarControl.OnChangeListener() {
            @Override
            public void onChange(float progress, boolean fromUser) {
                if (element != null) {
                    element.fontIndex = (int) progress;
                    element.init();
                    binding.labelView.invalidate();
                }
            }
        });
        binding.seekbarBold.setOnTextValueChangeListener(new SeekbarControl.OnTextValueChangeListener() {
            @Override
            public float progressToValue(int current) {
                // Shows integer progress divided by ten, so progress 15 reads as 1.5.
                return (current / 10f);
            }
        });
        binding.seekbarBold.setOnChangeListener(new SeekbarControl.OnChangeListener() {
            @Override
            public void onChange(float progress, boolean fromUser) {
                if (element != null) {
                    // Progress is stored directly as the stroke width; init() must run before
                    // invalidate for the new weight to take effect.
                    element.strokeWidth = progress;
                    element.init();
                    binding.labelView.invalidate();
                }
            }
        });


        binding.tvLabelContent.setOnClickListener(v -> {
            // Logs the JSON of the template that saveTemplate would build, with the same
            // arguments, under the tag "template".
            Log.i("template", JSON.toJSONString(binding.labelView.getLabel().convertToTemplate(isUsedUserData, templateLabel)));
        });

        binding.tvPreImage.setOnClickListener(v -> {
            // Renders a preview at templatePreviewImageWidth dp converted to pixels, shows it in
            // imgPreview and also writes it out under the name "PreviewImage".
            Bitmap previewBitmap = binding.labelView.getLabel().getPreviewBitmap(ConvertUtils.dp2px(Constant.templatePreviewImageWidth));
            binding.imgPreview.setImageBitmap(previewBitmap);
            BitmapUtils.saveBitmap(previewBitmap, "PreviewImage");
        });

        // Both switches go through onClick, which reads their checked state after the toggle.
        setOnClickListener(binding.switchSplitName, binding.switchDuplicateTemplate);
    }

    /**
     * 绑定元素
     *
     * @param element 元素
     */
    private void bindElement(Element element) {
        // The element must be non-null. Callers in this class pass the first element only when the
        // list is non-empty, and the view listener passes what LabelView reports.
        this.element = element;
        this.element.isSelected = true;

        binding.tvFontName.setText(this.element.fontName);
        // Re-initialising the bars moves them to the element's own fontIndex and strokeWidth, so
        // the controls show its current values.
        binding.seekbarFontSize.initViewData(getString(R.string.font_size), 0, FontSizeManager.SHOW_FONT_SIZE.length - 1, this.element.fontIndex, 1, "#.#");
        binding.seekbarBold.initViewData(getString(R.string.font_bold), 0, 2, this.element.strokeWidth, 0.1f, "#.#");
    }

    /**
     * 分色模式点击事件
     */
    private void splitNameClick() {
        // Two-colour mode follows the switch. The split or merge is applied to both the shown
        // label and templateLabel so that the label saved and its template copy agree.
        boolean isChecked = binding.switchSplitName.isChecked();
        binding.labelView.setTwoColor(isChecked);

        Label label = binding.labelView.getLabel();
        if (isChecked) {
            try {
                addName2Element(label);
                addName2Element(templateLabel);
                binding.labelView.invalidate();
            } catch (CloneNotSupportedException e) {
                // If a clone fails, the trace is printed and the view is not invalidated.
                e.printStackTrace();
            }
        } else {
            removeName2Element(label);
            removeName2Element(templateLabel);
            binding.labelView.invalidate();
        }
    }

    /**
     * 添加品名元素
     */
    private void addName2Element(Label label) throws CloneNotSupportedException {
        // Skips a null label, which is the case for templateLabel when no tobacco was passed.
        if (label == null) {
            return;
        }

        // id 1 is the name element, id 8 holds the split-off second part of the name
        Element nameElement = label.findElementById(ElementId.NAME);
        // The label must contain a NAME element or this throws. The name element keeps the first
        // part of the split, and init() relays it out to the shorter text.
        String[] names = StringUtil.splitTobaccoName(nameElement.content);
        nameElement.content = names[0];
        nameElement.init();

        // The clone takes over the name element's font and layout, gets the NAME2 id and the
        // second part, and is left unselected so only one element shows as selected.
        Element nameSplitElement = nameElement.clone();
        nameSplitElement.id = ElementId.NAME2;
        nameSplitElement.content = names[1];
        nameSplitElement.isSelected = false;
        // The left margin of 26 is scaled to the label, for example 52 px at a scale of 2.
        nameSplitElement.leftPx = BigDecimalUtils.mul(26.0F, label.getScale());//默认边距
        nameSplitElement.init();

        label.elements.add(nameSplitElement);
    }

    /**
     * 删除品名元素
     */
    private void removeName2Element(Label label) {
        if (label == null) {
            return;
        }

        // Does nothing when the label has no NAME2 element.
        Element nameSplitElement = label.findElementById(ElementId.NAME2);
        if (nameSplitElement != null) {
            Element nameElement = label.findElementById(ElementId.NAME);

            // Appends the second part back onto the name element and relays it out.
            nameElement.content += nameSplitElement.content;
            nameElement.init();

            // If the removed element was selected, the selection moves to the name element so the
            // label still shows a selection.
            if (nameSplitElement.isSelected) {
                nameElement.isSelected = true;
            }

            label.elements.remove(nameSplitElement);
        }
    }

    @Override
    protected void initData() {
        // Kept invisible until a label is built; saveTemplate checks this visibility, so saving
        // does nothing before loading succeeds or after it fails.
        binding.labelView.setVisibility(View.INVISIBLE);
        templateBean = (TemplateBean) getIntent().getSerializableExtra("templateBean");
        if (templateBean != null) {
            showLoading(getString(R.string.load));
            // The label is built asynchronously; both success and failure hide the loading dialog,
            // and on failure the view stays hidden.
            Label.createLabelByTemplate(this, templateBean, new Label.createLabelListener() {
                @Override
                public void createSuccess(Label label) {
                    hideLoading();

                    TobaccoBean tobaccoBean = (TobaccoBean) getIntent().getSerializableExtra("tobaccoBean");
                    if (tobaccoBean != null) {
                        //判断是否是整烟
                        long cigaretteId = tobaccoBean.getTemplateBean().getCigaretteId();
                        //判断是否是散烟
                        if (cigaretteId == 0) {
                            cigaretteId = tobaccoBean.getTemplateBean().getTobaccoId();
                        }
                        binding.switchDuplicateTemplate.setChecked(cigaretteId == tobaccoBean.getId());

                        // The copy must be taken before updateContent, so that templateLabel keeps
                        // the template text rather than the tobacco's data.
                        templateLabel = label.copy();
                        label.updateContent(tobaccoBean);
                        label.isPrintPrice = true;
                        // The price display flags default to true when the caller did not pass
                        // them.
                        label.isShowDimeCent = getIntent().getBooleanExtra("isShowDimeCent", true);
                        label.isShowTemporaryPrice = getIntent().getBooleanExtra("isShowTemporaryPrice", true);
                        label.temporaryPrice = getIntent().getStringExtra("temporaryPrice");
                        isUsedUserData = true;
                    } else {
                        // Without a tobacco there is no per-tobacco copy to choose, so that option
                        // is hidden.
                        binding.viewDuplicateTemplate.setVisibility(View.GONE);
                        binding.tvDuplicateTemplateTip.setVisibility(View.GONE);
                    }

                    if (label != null) {
                        // The split switch starts checked when the template already holds a NAME2
                        // element.
                        Element nameSplitElement = label.findElementById(ElementId.NAME2);
                        binding.switchSplitName.setChecked(nameSplitElement != null);

                        if (null != label.elements && label.elements.size() > 0) {
                            bindElement(label.elements.get(0));
                        }

                        binding.labelView.setVisibility(View.VISIBLE);
                        // Two-colour mode is set before the label is handed to the view.
                        binding.labelView.setTwoColor(binding.switchSplitName.isChecked());
                        binding.labelView.setLabel(label);
                    }
                }

                @Override
                public void createFail(Exception e) {
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case's braces enclose its block and the break follows outside them.
        switch (v.getId()) {
            case R.id.btnOk: {
                saveTemplate();
            }
            break;
            case R.id.btnPrintPreview: {
                new XPopup.Builder(getActivity())
                        .dismissOnTouchOutside(false)
                        .asCustom(new PreviewCenterDialog(getActivity(), binding.labelView.getLabel()))
                        .show();
            }
            break;
            case R.id.imgBack: {
                finish();
            }
            break;
            case R.id.switchDuplicateTemplate: {
                duplicateTemplateClick();
            }
            break;
            case R.id.switchSplitName: {
                splitNameClick();
            }
            break;
        }
    }

    private void duplicateTemplateClick() {
        // Rebuilds both labels from template JSON. It uses the tobacco's own template when the
        // switch is on and tobacco data is in use, and otherwise the intent's template.
        // templateLabel must be non-null here, which holds only when a tobacco was passed.
        TobaccoBean tobaccoBean = (TobaccoBean) getIntent().getSerializableExtra("tobaccoBean");

        //判断是否是针对具体烟草选择模板（烟草存在且勾选了模板开关）
        boolean selectDuplicateTemplate = binding.switchDuplicateTemplate.isChecked() && isUsedUserData;

        TemplateBean tempBean = selectDuplicateTemplate ? tobaccoBean.getTemplateBean() : (TemplateBean) getIntent().getSerializableExtra("templateBean");

        Label label = binding.labelView.getLabel();
        // Both element lists are emptied before parsing, so the new template replaces the old
        // content rather than being added to it.
        label.elements.clear();
        templateLabel.elements.clear();

        List<ElementMode> elementModes = JSON.parseArray(tempBean.getTemplateContent(), ElementMode.class);
        try {
            for (ElementMode elementMode : elementModes) {
                // Each parsed mode becomes a TextElement of the shown label, and templateLabel
                // gets a clone bound to itself. If a clone throws, the loop stops and only the
                // elements added so far remain.
                TextElement textElement = new TextElement(getActivity(), label, elementMode);
                label.elements.add(textElement);
                templateLabel.elements.add(textElement.clone(templateLabel));
            }
        } catch (CloneNotSupportedException e) {
            LogUtils.e(e);
        }

        // The split switch is reset to whether the loaded template has a NAME2 element.
        Element nameSplitElement = label.findElementById(ElementId.NAME2);
        binding.switchSplitName.setChecked(nameSplitElement != null);
        // Two-colour mode follows the split switch, as a click on that switch does.
        binding.labelView.setTwoColor(binding.switchSplitName.isChecked());

        if (isUsedUserData) {
            // Tobacco content is refilled only when it was applied at load time, so a reload keeps
            // showing this tobacco's data.
            label.updateContent(tobaccoBean);
        }

        // Every new element is initialised and the first one bound. If the template has no
        // elements, the previously bound element stays in the controls.
        if (!label.elements.isEmpty()) {
            for (Element element : label.elements) {
                element.init();
            }
            bindElement(label.elements.get(0));
        }
        binding.labelView.invalidate();

    }

    private void saveTemplate() {
        // Visible only after the label loaded, so no save starts without a label.
        if (binding.labelView.getVisibility() == View.VISIBLE) {
            TemplateBean template = binding.labelView.getLabel().convertToTemplate(isUsedUserData, templateLabel);
            TobaccoBean tobaccoBean = (TobaccoBean) getIntent().getSerializableExtra("tobaccoBean");

            if (binding.switchDuplicateTemplate.isChecked()) {
                // Looks up this tobacco's existing copy; when the tobacco's template already has
                // this tobacco as its cigaretteId, that template is used as the copy. tobaccoBean
                // must be non-null whenever the switch is checked.
                TemplateBean templateDuplicate = DbManager.queryTemplateByTobacco(tobaccoBean.getId());
                if (tobaccoBean.getId() == tobaccoBean.getTemplateBean().getCigaretteId()) {
                    templateDuplicate = tobaccoBean.getTemplateBean();
                }
                // Without a copy the template is saved as a new record with id 0, whose parent is
                // the id of the template just built, and it turns public when the source is
                // public. With a copy, its id, parent and public flag are reused so the copy is
                // overwritten.
                if (templateDuplicate == null) {
                    if (templateBean.isPublic()) {
                        template.setPublic(true);
                    }
                    template.setParentId(template.getId());
                    template.setId(0L);
                } else {
                    template.setPublic(templateDuplicate.isPublic());
                    template.setParentId(templateDuplicate.getParentId());
                    template.setId(templateDuplicate.getId());
                }
                template.setTobaccoId(tobaccoBean.getId());
                saveTemplateImpl(template, tobaccoBean);
            } else {
                long selectTemplateId = SharedPreferencesUtil.getSelectTemplateId();
                // The public flag always follows the template that was opened.
                template.setPublic(templateBean.isPublic());
                // Once the template the user has selected (directly or as the parent of a copy) is
                // saved, every per-tobacco copy is deleted so none of them shadows the
                // edited version.
                if (templateBean.getId() == selectTemplateId || templateBean.getParentId() == selectTemplateId) {
                    LogUtils.i("删除所有副本");
                    DbManager.delete(TemplateBean.class, DbManager.queryAllTemplateDuplicate());
                }

                // With no tobacco or a template tobaccoId of 0 or less, and a cigaretteId of 0 or
                // less, the template is a global one. A public template is saved as a new record
                // whose parent is the original, for example id 5 gives id 0 with parentId 5. A
                // private one keeps its id and parent. Otherwise the id becomes the template's
                // parent id.
                if ((tobaccoBean == null || templateBean.getTobaccoId() <= 0) && templateBean.getCigaretteId() <= 0) {
                    //key为0 为全局模板
                    if (templateBean.isPublic()) {
                        template.setId(0L);
                        template.setParentId(templateBean.getId());
                    } else {
                        template.setId(templateBean.getId());
                        template.setParentId(templateBean.getParentId());
                    }
                } else {
                    template.setId(templateBean.getParentId());
                }
                saveTemplateImpl(template, tobaccoBean);
            }
        }
    }

    private void saveTemplateImpl(TemplateBean template, TobaccoBean tobaccoBean) {
        // Online with a logged-in user, the save continues through a chain of requests that starts
        // with the upload and ends in finshAndResult.
        if (TobaccoApp.getApp().isAvailableNetwork() && SPTobaccoUtil.getUser() != null) {
            uploadPictures(template, tobaccoBean);
        } else {
            // Offline, nothing is stored when there is no tobacco or the tobacco is not public;
            // the activity still finishes with RESULT_OK.
            if (tobaccoBean == null || !tobaccoBean.isPublic()) {
                finshAndResult();
                return;
            }
            // Stamps the local record with the save time before it is stored and the old private
            // preview is removed.
            template.setTimeStamp(System.currentTimeMillis());
            DbManager.put(TemplateBean.class, template);
            deleteOldPreview();

            // Outside duplicate mode, the selection moves to the saved template's id when
            // positive, otherwise to the id of the last stored template, and the selection type is
            // set to 2.
            if (!binding.switchDuplicateTemplate.isChecked() && tobaccoBean != null) {
                List<TemplateBean> tempList = DbManager.queryAllTemplate();
                if (tempList.size() > 0) {
                    long lastId = tempList.get(tempList.size() - 1).getId();
                    SharedPreferencesUtil.setSelectTemplateId(template.getId() > 0 ? template.getId() : lastId);
                    SharedPreferencesUtil.setSelectTemplateType(2);
                }

            }
            finshAndResult();
        }

    }

    private void saveTemplate2File(TemplateBean template) {
        String templateContent = template.getTemplateContent();
        File file = getExternalFilesDir("template");
        // Writes the template JSON to <id>.txt in the app's external "template" directory and
        // copies the preview image beside it as template_preview_image<id>.png.
        FileIOUtils.writeFileFromString(new File(file, template.getId() + ".txt"), templateContent);
        FileUtils.copy(new File(template.getTemplatePreviewImage()), new File(file, "template_preview_image" + template.getId() + ".png"));
    }


    private void uploadPictures(TemplateBean template, TobaccoBean tobaccoBean) {
        // The preview image must exist on disk; otherwise a toast is shown and the activity stays
        // open with nothing saved.
        File file = new File(template.getTemplatePreviewImage());
        if (!file.exists()) {
            ToastUtil.show(R.string.file_does_not_exist);
            return;
        }

        FormBody body = FormBody.newBuilder()
                .file("file", file)
                .build();

        // The request is tagged with this activity and sends the image as the multipart field
        // "file"; DialogCallback is bound to this activity.
        Kalle.post("https://api.example:7007/prod-api/app/common/upload")
                .tag(this)
                .body(body)
                .perform(new DialogCallback<String>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // On success the response body is the uploaded image URL, which is passed
                        // on as templatePreviewImage.
                        if (response.isSucceed()) {
                            // Used only as a flag: it becomes 1 when the duplicate switch is on
                            // and the tobacco's template already has this tobacco as its
                            // cigaretteId.
                            int cigaretteId = 0;
                            if (binding.switchDuplicateTemplate.isChecked() && tobaccoBean != null) {
                                if (tobaccoBean.getId() == tobaccoBean.getTemplateBean().getCigaretteId()) {
                                    cigaretteId = 1;
                                }
                            }
                            //新json 如果当前是原生模板则是上传
                            if (!template.isPublic() || cigaretteId != 0) {
                                updateTemplate(response.succeed(), template, tobaccoBean);
                            } else {
                                addPrivateTemplate(response.succeed(), template, tobaccoBean);
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * 变更新json 如果当前是原生模板则是上传 （私人模板添加）
     */
    private void addPrivateTemplate(String url, TemplateBean template, TobaccoBean tobaccoBean) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", SPTobaccoUtil.getUser().getUserId());
        // publicTemplateId is taken from the parent id, which saveTemplate set to the source
        // template when it created a new record.
        jsonObject.put("publicTemplateId", template.getParentId());
        // cigaretteId is sent only for a per-tobacco copy.
        if (tobaccoBean != null && binding.switchDuplicateTemplate.isChecked()) {
            jsonObject.put("cigaretteId", tobaccoBean.getId());
        }
        jsonObject.put("templateName", template.getTemplateName());
        jsonObject.put("templateWidth", template.getTemplateWidth());
        jsonObject.put("templateHeight", template.getTemplateHeight());
        jsonObject.put("templatePreviewImage", url);
        jsonObject.put("templateBackgroundImage", template.getTemplateBackgroundImage());
        jsonObject.put("templateContent", template.getTemplateContent());
        jsonObject.put("isTwoTone", template.getIsTwoTone());

        Kalle.post("https://api.example:7007/prod-api/app/privateTemplate/add")
                .tag(this)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .body(new JsonBody(jsonObject.toJSONString()))
                .perform(new SimpleCallback<String>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // For a tobacco outside duplicate mode, a non-empty response is parsed
                            // as the new template id, which must be numeric or parseLong throws,
                            // and the template is then made the default. Every other success
                            // finishes at once.
                            if (tobaccoBean != null && !binding.switchDuplicateTemplate.isChecked()) {
                                String newId = response.succeed();
                                if (!TextUtils.isEmpty(newId)) {
                                    template.setId(Long.parseLong(newId));
                                }
                                changeTemplate(template, 2);
                            } else {
                                LogUtils.i("上传成功");
                                finshAndResult();
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * 变更新json
     */
    private void updateTemplate(String url, TemplateBean template, TobaccoBean tobaccoBean) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", SPTobaccoUtil.getUser().getUserId());
        // The template's own id is sent unless this is a per-tobacco copy. In that case the id,
        // publicTemplateId and cigaretteId come from the tobacco's template.
        jsonObject.put("id", template.getId());//id

        if (tobaccoBean != null && binding.switchDuplicateTemplate.isChecked()) {
            jsonObject.put("id", tobaccoBean.getTemplateBean().getId());//id
            jsonObject.put("publicTemplateId", tobaccoBean.getTemplateBean().getPublicTemplateId());
            jsonObject.put("cigaretteId", tobaccoBean.getId());//烟草ID
        }
        jsonObject.put("templateName", template.getTemplateName());
        jsonObject.put("templateWidth", template.getTemplateWidth());
        jsonObject.put("templateHeight", template.getTemplateHeight());
        jsonObject.put("templatePreviewImage", url);
        jsonObject.put("templateBackgroundImage", template.getTemplateBackgroundImage());
        jsonObject.put("templateContent", template.getTemplateContent());
        jsonObject.put("isTwoTone", template.getIsTwoTone());

        Kalle.put("https://api.example:7007/prod-api/app/privateTemplate/update")
                .tag(this)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .body(new JsonBody(jsonObject.toJSONString()))
                .perform(new SimpleCallback<String>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            LogUtils.i("修改成功");
                            // The old preview is removed only after the server has accepted the
                            // update.
                            deleteOldPreview();
                            finshAndResult();
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    private void changeTemplate(TemplateBean template, int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", SPTobaccoUtil.getUser().getUserId());
        // Sends the template id as templateDefaultId with the given type; this class always passes
        // 2.
        jsonObject.put("templateDefaultId", template.getId());//模板ID
        jsonObject.put("type", type);

        Kalle.put("https://api.example:7007/prod-api/app/defaultTemplate/update")
                .tag(this)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .body(new JsonBody(jsonObject.toJSONString()))
                .perform(new SimpleCallback<String>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The local selection is changed only after the server accepts the
                            // change; on failure a toast is shown and the activity stays open.
                            SharedPreferencesUtil.setSelectTemplateId(template.getId());
                            SharedPreferencesUtil.setSelectTemplateType(2);
                            LogUtils.i("替换成功");
                            finshAndResult();
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * 删除旧文件: once a private template edited without the duplicate switch is saved over, its
     * old preview is no longer used. Nothing is deleted while the save has not happened.
     */
    private void deleteOldPreview() {
        if (!binding.switchDuplicateTemplate.isChecked() && !templateBean.isPublic()) {
            // Deletes the preview path of the template as it was opened, not the newly uploaded
            // image.
            BitmapUtils.deleteImage(templateBean.getTemplatePreviewImage());
        }
    }

    private void finshAndResult() {
        // RESULT_OK is set before finishing; every completed save path in this class ends here, as
        // does the offline case that stores nothing.
        setResult(RESULT_OK);
        finish();
    }
}
