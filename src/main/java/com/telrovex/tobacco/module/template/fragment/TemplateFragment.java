/*
 * Shows either the public or the private template list, chosen once by the constructor flag, and
 * offers edit and set-as-default for each template, plus delete for private ones. Public templates
 * come from a POST to the server. Private ones come from a GET when the network and a logged-in
 * user are available, otherwise from the local database. Each successful load ends in defaultSort,
 * which moves the selected template to the top, hands the list to the adapter, recomputes the
 * highlight and asks the host TemplateListActivity to refresh. The selected template id and type
 * (0 unset, 1 public, 2 private) in SharedPreferences are the state shared with the activity, and
 * the host must be a TemplateListActivity because it is cast to it.
 */
package com.telrovex.tobacco.module.template.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.telrovex.common.base.BaseFragment;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.TobaccoApp;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.databinding.FragmentTobaccoTemplateBinding;
import com.telrovex.tobacco.dialog.DialogBottomList;
import com.telrovex.tobacco.dialog.DialogUtils;
import com.telrovex.tobacco.module.edit.activity.LabelEditActivity;
import com.telrovex.tobacco.module.template.activity.TemplateListActivity;
import com.telrovex.tobacco.module.template.adapter.TemplateAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.List;

/**
 * 烟丝模板
 */
public class TemplateFragment extends BaseFragment<FragmentTobaccoTemplateBinding> {

    /**
     * Fixed at construction; decides the data source, the click menu and the refresh behaviour.
     */
    private boolean isPublic;//是否为公有模板
    /**
     * Reset to 1 only by the public refresh; a private load clears the existing rows only while it
     * is 1.
     */
    private int pageNum = 1;
    /**
     * Private templates are fetched in one request of up to 100, and load-more is disabled, so no
     * later page is requested.
     */
    private final int pageSize = 100;
    /**
     * Request code for LabelEditActivity; an OK result with this code reloads the list.
     */
    private static final int REQUEST_EDIT_TEMPLATE = 1;

    private TemplateAdapter templateAdapter = null;

    public TemplateFragment(boolean isPublic) {
        this.isPublic = isPublic;
    }

    @Override
    protected FragmentTobaccoTemplateBinding onCreateViewBinding(LayoutInflater inflater) {
        return FragmentTobaccoTemplateBinding.inflate(inflater);
    }

    @Override
    protected void initView() {
        // The adapter is created here, so initListener and every load must run after initView.
        templateAdapter = new TemplateAdapter(R.layout.item_template);
        binding.rvTemplateList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.rvTemplateList.setAdapter(templateAdapter);
        templateAdapter.setEmptyView(R.layout.view_list_empty);
    }

    /**
     * Highlights a template only when its stored type matches this fragment's group: type 1 in the
     * public fragment, type 2 in the private one, and the unset type 0 in either. Example: stored
     * type 2 with id 7 gives selectId -1 in the public fragment, so no public row is highlighted,
     * while the private fragment highlights the row with id 7.
     */
    public void resetAdapterSelect() {
        //0 - 未设置 ， 1 - 设置的公共模板，2 - 设置的用户私有模板
        int selectTemplateType = SharedPreferencesUtil.getSelectTemplateType();
        long selectTemplateId = SharedPreferencesUtil.getSelectTemplateId();
        long selectId = -1;
        if (selectTemplateType == 0) {
            selectId = selectTemplateId;
        } else {
            //当前加载的是公有/私有，选中的是否是当前加载的模式
            if (isPublic) {
                if (selectTemplateType == 1) {
                    selectId = selectTemplateId;
                }
            } else {
                if (selectTemplateType == 2) {
                    selectId = selectTemplateId;
                }
            }
        }
        templateAdapter.setSelectTemplateId(selectId);
        // A full rebind is needed because the adapter reads the selected id only in convert.
        templateAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        templateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                onTemplateClick(templateAdapter.getItem(position));
            }
        });
        // The whole list comes in one request, so only pull-to-refresh is offered.
        binding.srlSmartRefreshLayout.setEnableLoadMore(false);
        binding.srlSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The public branch leaves stopping the spinner to loadTemplate's onEnd; the
                // private branch stops it at once, because the database path of
                // loadPrivateTemplate has no callback that would.
                if (isPublic) {
                    pageNum = 1;
                    loadTemplate();
                } else {
                    loadPrivateTemplate();
                    binding.srlSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Private templates are reloaded on every resume, for example after returning from the edit
     * screen.
     */
    public void onResume() {
        super.onResume();
        if (!isPublic) {
            loadPrivateTemplate();
        }
    }

    @Override
    protected void initData() {
        if (isPublic) {
            // autoRefresh shows the refresh header, and the public list is also requested
            // directly.
            binding.srlSmartRefreshLayout.autoRefresh();
            loadTemplate();
        } else {
            loadPrivateTemplate();
        }
    }

    /**
     * Returns null if called before initView.
     */
    public TemplateAdapter getTemplateAdapter() {
        return templateAdapter;
    }

    /**
     * Edit first downloads the template's background image as a File through Glide, and
     * LabelEditActivity opens only after the download succeeds; a failure hides the loading view,
     * shows a network-error toast and stays on the list. Set-as-default asks for confirmation,
     * then records the selection with type 1 here or type 2 in the private menu.
     */
    private void onTemplateClick(TemplateBean templateBean) {
        if (isPublic) {
            DialogBottomList dialogBottomList = new DialogBottomList(getActivity(), getString(R.string.edit), getString(R.string.set_default_template), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    switch (view.getId()) {
                        case R.id.item1: {
                            //编辑
                            showLoading(getString(R.string.load));
                            // The background image path is server-relative and is appended to the
                            // profile path.
                            String url = "https://app.label-cloud.example:7007/prod-api/profile/" + templateBean.getTemplateBackgroundImage();
                            Glide.with(getActivity()).asFile().load(url).listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object o, Target<File> target, boolean b) {
                                    // Posted to the UI thread so the loading view, toast and Glide
                                    // clear run there whatever thread Glide reports on.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            ToastUtil.show(R.string.network_error_please_try_again);
                                            LogUtils.e(e);
                                            Glide.with(getActivity()).clear(target);
                                        }
                                    });
                                    // Returning true marks the failure as handled, so Glide does
                                    // not also notify the target.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(File file, @Nullable Object o, Target<File> target, DataSource dataSource, boolean b) {

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("templateBean", templateBean);
                                            // Flags the bean as public before it is handed to
                                            // LabelEditActivity.
                                            templateBean.setPublic(isPublic);//是公有模板
                                            Intent intent = new Intent(getActivity(), LabelEditActivity.class);
                                            intent.putExtras(bundle);
                                            // Started from the fragment, not the activity, so the
                                            // result arrives in this fragment's onActivityResult.
                                            TemplateFragment.this.startActivityForResult(intent, REQUEST_EDIT_TEMPLATE);
                                        }
                                    });


                                    return true;
                                }
                            }).submit();
                            break;
                        }
                        case R.id.item2: {
                            //用作默认模板
                            DialogUtils.showConfirmDialog(
                                    getActivity(),
                                    R.string.setting_default_template_title,
                                    R.string.setting_default_template_content,
                                    R.string.cancel,
                                    R.string.setting_default_template_title,
                                    new DialogUtils.OnSelectedListener() {
                                        @Override
                                        public void onConfirm() {
                                            // initData reloads the list right after changeTemplate
                                            // starts, which may still be waiting on a dialog or
                                            // the server.
                                            changeTemplate(templateBean, 1);
                                            initData();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                            break;
                        }
                    }

                }
            });
            new XPopup.Builder(getActivity())
                    .dismissOnTouchOutside(true)
                    .asCustom(dialogBottomList)
                    .show();
        } else {
            // The private menu adds a third entry, delete.
            DialogBottomList dialogBottomList = new DialogBottomList(getActivity(), getString(R.string.edit), getString(R.string.set_default_template), getString(R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.item1: {//编辑
                            showLoading(getString(R.string.load));
                            String url = "https://app.label-cloud.example:7007/prod-api/profile/" + templateBean.getTemplateBackgroundImage();
                            Glide.with(getActivity()).asFile().load(url).listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object o, Target<File> target, boolean b) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            ToastUtil.show(R.string.network_error_please_try_again);
                                            LogUtils.e(e);
                                            Glide.with(getActivity()).clear(target);
                                        }
                                    });
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(File file, @Nullable Object o, Target<File> target, DataSource dataSource, boolean b) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("templateBean", templateBean);
                                            // The private edit also passes type 1 in the bundle,
                                            // which the public edit does not.
                                            bundle.putInt("type", 1);
                                            templateBean.setPublic(isPublic);
                                            Intent intent = new Intent(getActivity(), LabelEditActivity.class);
                                            intent.putExtras(bundle);
                                            TemplateFragment.this.startActivityForResult(intent, REQUEST_EDIT_TEMPLATE);
                                        }
                                    });


                                    return true;
                                }
                            }).submit();
                            break;
                        }
                        case R.id.item2: {
                            //用作默认模板
                            DialogUtils.showConfirmDialog(
                                    getActivity(),
                                    R.string.setting_default_template_title,
                                    R.string.setting_default_template_content,
                                    R.string.cancel,
                                    R.string.setting_default_template_title,
                                    new DialogUtils.OnSelectedListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Type 2 records the selection as a private template.
                                            changeTemplate(templateBean, 2);
                                            initData();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                            break;
                        }
                        case R.id.item3: {
                            //删除私有模板
                            deletePrivateTemplate(templateBean);
                            break;
                        }
                    }
                }
            });
            new XPopup.Builder(getActivity())
                    .dismissOnTouchOutside(true)
                    .asCustom(dialogBottomList)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor started here reloads; a cancelled edit leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT_TEMPLATE) {
            initData();
        }
    }

    /**
     * Offline it returns at once, keeping the current rows.
     */
    private void loadTemplate() {

        if (!TobaccoApp.getApp().isAvailableNetwork()) {
            return;
        }

        // The request body is always {"id": -1}.
        int maxId = -1;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", maxId);
        LogUtils.i("maxId:" + maxId);

        // Tagged with this fragment so the request can be cancelled by tag.
        Kalle.post("https://app.label-cloud.example:7007/prod-api/app/tobacco/template/list")
                .tag(this)
                .body(new JsonBody(jsonObject.toJSONString()))
                .perform(new DialogCallback<List<TemplateBean>>(getActivity()) {
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Runs after success or failure, so the refresh spinner always stops once
                        // a request was sent.
                        binding.srlSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(SimpleResponse<List<TemplateBean>, String> response) {
                        if (response.isSucceed()) {
                            List<TemplateBean> list = response.succeed();
                            LogUtils.i("template size:" + list.size());
                            // An empty server list leaves the previous rows in place.
                            if (!list.isEmpty()) {
                                long selectId = SharedPreferencesUtil.getSelectTemplateId();
                                templateAdapter.getData().clear();

                                // With no template chosen yet (stored id 0), the first server
                                // template becomes the selection, so defaultSort keeps it first
                                // and highlights it while the stored type is still 0.
                                if (selectId == 0) {
                                    SharedPreferencesUtil.setSelectTemplateId(list.get(0).getId());
                                }
                                defaultSort(list);
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * Uses the server only with both network and a logged-in user; otherwise it shows the
     * templates stored in the local database.
     */
    private void loadPrivateTemplate() {
        if (TobaccoApp.getApp().isAvailableNetwork() && SPTobaccoUtil.getUser() != null) {
            // Server rows never show the locality badge.
            templateAdapter.setLocal(false);
            Kalle.get("https://app.label-cloud.example:7007/prod-api/app/privateTemplate/list")
                    .tag(this)
                    .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                    .param("userId", SPTobaccoUtil.getUser().getUserId())
                    .param("pageNum", pageNum)
                    .param("pageSize", pageSize)
                    .perform(new SimpleCallback<List<TemplateBean>>(getActivity()) {
                        @Override
                        public void onEnd() {
                            super.onEnd();
                            binding.srlSmartRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onResponse(SimpleResponse<List<TemplateBean>, String> response) {
                            if (response.isSucceed()) {
                                if (pageNum == 1) {
                                    templateAdapter.getData().clear();
                                }

                                List<TemplateBean> list = response.succeed();
                                LogUtils.i("template size:" + list.size());
                                // Every server row is marked private, so editing it passes the
                                // private flag.
                                for (TemplateBean templateBean : list) {
                                    templateBean.setPublic(false);
                                }
                                defaultSort(list);
                            } else {
                                ToastUtil.show(response.failed());
                            }
                        }
                    });
        } else {
            // Fallback for offline use or no logged-in user.
            List<TemplateBean> list = DbManager.queryAllTemplateOrTime();
            if (!list.isEmpty()) {
                defaultSort(list);
                // Rows from the database show the locality badge.
                templateAdapter.setLocal(true);
            } else {
                // An empty database clears the rows so the empty view appears.
                templateAdapter.getData().clear();
                templateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Type 1 marks a public default and type 2 a private one. Without a logged-in user, every
     * duplicate template is deleted from the database, the id and type are stored and the activity
     * is refreshed at once. With a user, the duplicates are deleted and a PUT sets the default on
     * the server; the stored id and type change only if the server accepts it. If duplicates
     * exist, the user must confirm first because they will be deleted.
     */
    private void changeTemplate(TemplateBean templateBean, int type) {
        if (SPTobaccoUtil.getUser() == null) {
            LogUtils.i("删除所有副本");
            DbManager.delete(TemplateBean.class, DbManager.queryAllTemplateDuplicate());
            SharedPreferencesUtil.setSelectTemplateId(templateBean.getId());
            SharedPreferencesUtil.setSelectTemplateType(type);
            ((TemplateListActivity) getActivity()).resetDefaultTemplate();
            return;
        }
        List<TemplateBean> templateBeans = DbManager.queryAllTemplateDuplicate();

        DialogUtils.OnSelectedListener onSelectedListener = new DialogUtils.OnSelectedListener() {
            @Override
            public void onConfirm() {
                //操作数据库
                DbManager.delete(TemplateBean.class, templateBeans);
                //操作网络
                JSONObject jsonObject = new JSONObject();
                // Body fields: user id, the new default template id and its type.
                jsonObject.put("userId", SPTobaccoUtil.getUser().getUserId());
                jsonObject.put("templateDefaultId", templateBean.getId());
                jsonObject.put("type", type);
                Kalle.put("https://app.label-cloud.example:7007/prod-api/app/defaultTemplate/update")
                        .tag(this)
                        .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                        .body(new JsonBody(jsonObject.toJSONString()))
                        .perform(new SimpleCallback<String>(getActivity()) {
                            @Override
                            public void onResponse(SimpleResponse<String, String> response) {
                                if (response.isSucceed()) {
                                    //重新设置默认模板
                                    LogUtils.i("替换成功");
                                    // Preferences change only after the server accepts, so a
                                    // failed request keeps the old default selected.
                                    SharedPreferencesUtil.setSelectTemplateId(templateBean.getId());
                                    SharedPreferencesUtil.setSelectTemplateType(type);
                                    ((TemplateListActivity) getActivity()).resetDefaultTemplate();
                                } else {
                                    ToastUtil.show(response.failed());
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        };
        // With no duplicates nothing is lost, so the confirmation dialog is skipped.
        if (templateBeans.isEmpty()) {
            onSelectedListener.onConfirm();
        } else {
            DialogUtils.showConfirmDialog(
                    getActivity(),
                    R.string.tip,
                    R.string.change_template_tip,
                    R.string.cancel,
                    R.string.replace,
                    onSelectedListener);
        }
    }

    /**
     * The current default cannot be deleted; the check compares only the id, not the stored type.
     * With a logged-in user the server deletes the template and the list reloads afterwards;
     * without one the row is removed from the database and the list reloads at once.
     */
    private void deletePrivateTemplate(TemplateBean templateBean) {
        if (templateBean.getId() == SharedPreferencesUtil.getSelectTemplateId()) {
            ToastUtil.show(getString(R.string.default_no_delete));
            return;
        }
        if (SPTobaccoUtil.getUser() != null) {
            Kalle.delete("https://app.label-cloud.example:7007/prod-api/app/privateTemplate/delete/" + templateBean.getId())
                    .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                    .perform(new SimpleCallback<String>(getActivity()) {
                        @Override
                        public void onResponse(SimpleResponse<String, String> response) {
                            if (response.isSucceed()) {
                                LogUtils.i("删除成功", response.succeed());
                            } else {
                                ToastUtil.show(response.failed());
                            }
                        }

                        @Override
                        public void onEnd() {
                            // onEnd runs after success or failure, so the list is reloaded in both
                            // cases.
                            super.onEnd();
                            //刷新
                            loadPrivateTemplate();
                        }
                    });
        } else {
            DbManager.delete(TemplateBean.class, templateBean);
            loadPrivateTemplate();
        }
    }

    /**
     * Moves the selected template to index 0 and keeps the others in order: ids [4, 7, 9] with 7
     * selected become [7, 4, 9], and a list without the selected id stays unchanged. The passed
     * list itself is changed and then given to the adapter.
     */
    private void defaultSort(List<TemplateBean> list) {
        long templateId = SharedPreferencesUtil.getSelectTemplateId();
        for (int i = 0; i < list.size(); i++) {
            TemplateBean bean = list.get(i);
            if (bean.getId() == templateId) {
                list.remove(i);
                list.add(0, bean);
                // Only the first item with the selected id is moved.
                break;
            }
        }
        // setList replaces all rows with this list.
        this.templateAdapter.setList(list);
        this.resetAdapterSelect();
        ((TemplateListActivity) getActivity()).initTemplateType();
    }
}
