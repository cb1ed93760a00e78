/*
 * Shows the public and private template lists as two TemplateFragment pages in a ViewPager2, kept
 * in step with a two-button RadioGroup. Swiping checks the matching radio, and checking a radio
 * moves the pager and bolds that radio's label. Both fragments stay held in fields so
 * initTemplateType can read both adapters. When the stored type is 0 and the stored id is in
 * neither list, it switches the type to 1 and clears selection in both adapters through
 * resetDefaultTemplate.
 */
package com.telrovex.tobacco.module.template.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.databinding.ActivityTemplateListBinding;
import com.telrovex.tobacco.module.template.fragment.TemplateFragment;
import com.telrovex.tobacco.module.tobacco.adapter.SimpleFragmentStateadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 模版列表页面
 * 二进面模式显示：公共模版列表，个人模版列表
 */
public class TemplateListActivity extends BaseActivity<ActivityTemplateListBinding> {

    private TemplateFragment fragmentPublic;
    private TemplateFragment fragmentPrivate;

    public static final String EXTRA_ISPRINT = "is_print_activity";
    private boolean isPrintActivity;

    @Override
    protected ActivityTemplateListBinding onCreateViewBinding(LayoutInflater inflater) {
        return ActivityTemplateListBinding.inflate(inflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isPrintActivity = getIntent().getBooleanExtra(EXTRA_ISPRINT, false);
        binding.rlTitlebar.tvTitle.setText(R.string.template_setting);
        List<Fragment> fragmentList = new ArrayList<>();
        // true builds the public list for page 0 and false the private list for page 1.
        // onPageSelected and the radio listener both rely on this order.
        fragmentPublic = new TemplateFragment(true);
        fragmentPrivate = new TemplateFragment(false);
        fragmentList.add(fragmentPublic);
        fragmentList.add(fragmentPrivate);
        binding.viewpager.setAdapter(new SimpleFragmentStateadapter(getActivity(), fragmentList));
        // A limit equal to the page count (2) keeps the other page's fragment attached next to the
        // visible one, so methods that touch both fragments do not depend on which page was shown.
        binding.viewpager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void initListener() {
        binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.i("onPageselect:" + position);
                // Any position other than 0 maps to the private radio.
                if (position == 0) {
                    binding.radioPublic.setChecked(true);
                } else {
                    binding.radioPrivate.setChecked(true);
                }
            }
        });
        setOnClickListener(binding.rlTitlebar.imgBack);
        binding.rgTobaccoFragment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only radio_public selects page 0. Any other checked id, including -1 from a
                // cleared group, goes to page 1.
                if (checkedId == R.id.radio_public) {
                    binding.viewpager.setCurrentItem(0, true);
                    binding.radioPublic.setTypeface(null, Typeface.BOLD);
                    binding.radioPrivate.setTypeface(null, Typeface.NORMAL);
                } else {
                    binding.viewpager.setCurrentItem(1, true);
                    binding.radioPrivate.setTypeface(null, Typeface.BOLD);
                    binding.radioPublic.setTypeface(null, Typeface.NORMAL);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title bar back image is registered in initListener, so other ids do nothing
        // here.
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

    /**
     * 重置各个fragement中的模版adapter
     */
    public void resetDefaultTemplate() {
        // Clears the selection in both lists, private first and then public, so neither one keeps
        // showing a template as chosen.
        fragmentPrivate.resetAdapterSelect();
        fragmentPublic.resetAdapterSelect();
    }

    /**
     * 检查当前使用的模板是否删除了，删除则将默认模板类型转为缺省模板
     */
    public void initTemplateType() {
        // The check runs only for type 0; any other stored type leaves everything as it is.
        if (SharedPreferencesUtil.getSelectTemplateType() == 0) {
            List<TemplateBean> publicTemplateList = fragmentPublic.getTemplateAdapter().getData();
            List<TemplateBean> privateTemplateList = fragmentPrivate.getTemplateAdapter().getData();
            long id = SharedPreferencesUtil.getSelectTemplateId();
            boolean existPublic = existTemplate(id, publicTemplateList);
            boolean existPrivate = existTemplate(id, privateTemplateList);
            // For example, with stored id 12, public ids [3, 5] and private ids [7], both lookups
            // return false, so the type becomes 1 and both adapters are reset. If 12 were in
            // either list, nothing would change.
            if (!existPublic && !existPrivate) {
                SharedPreferencesUtil.setSelectTemplateType(1);
                resetDefaultTemplate();
            }
        }
    }

    /**
     * 判断指定id的模板是否存在
     *
     * @param id           id
     * @param templateList 模板list
     * @return 是否存在
     */
    private boolean existTemplate(long id, List<TemplateBean> templateList) {
        // This is a linear scan that stops at the first match; an empty list returns false.
        for (TemplateBean bean : templateList) {
            if (bean.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initData() {
        // setResult only stores the code handed back when this activity finishes. A caller that
        // opened it with EXTRA_ISPRINT true therefore receives RESULT_OK when the page closes,
        // unless the result is set again.
        if (isPrintActivity) {
            setResult(RESULT_OK);
        }
    }
}
