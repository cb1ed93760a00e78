/*
 * Shows one list of tobacco items inside the list activity: either the public catalogue, fetched
 * from the server page by page, or the private list, which comes from the local ObjectBox store
 * when there is no network or no saved user and from the server otherwise. initView reads the flag
 * back and builds the adapter, initListener wires item taps and pull-to-refresh, and initData
 * starts the first load. A refresh and searchTobacco both reload from page one with the current
 * codeOrName filter. The host activity drives batch-print mode and select-all through the public
 * setters, and this page reports selection counts back to it through onSelected.
 */
package com.telrovex.tobacco.module.tobacco.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.github.promeg.pinyinhelper.Pinyin;
import com.telrovex.common.base.BaseFragment;
import com.telrovex.common.http.PageData;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.TobaccoApp;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.ObjectBox;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.bean.TobaccoBean_;
import com.telrovex.tobacco.databinding.FragmentTobaccoListBinding;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoDetailActivity;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoListActivity;
import com.telrovex.tobacco.module.tobacco.adapter.TobaccoListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.Comparator;
import java.util.List;

public class TobaccoListFragment extends BaseFragment<FragmentTobaccoListBinding> implements TobaccoListAdapter.OnTobaccoSelected {

    /**
     * Set by the constructor and again from the arguments in initView, so a page rebuilt through
     * the empty constructor still gets the right value.
     */
    private boolean isPublic;
    private final int pageSize = 100;
    /**
     * 1-based page counter; only the public load-more chain moves it, and refresh and search reset
     * it to 1 before asking.
     */
    private int pageNum = 1;
    /**
     * Created in initView, so the setters and getters below throw a NullPointerException if they
     * are called before the view exists.
     */
    private TobaccoListAdapter tobaccoAdapter = null;
    /**
     * Search text, null until searchTobacco is first called; it goes into every server request and
     * into the local query.
     */
    private String codeOrName;

    /**
     * For the system, which recreates the page with its arguments.
     */
    public TobaccoListFragment() {
    }

    /**
     * This flag picks the server-paged public catalogue or the user's private list, and it never
     * changes afterwards. It is kept in the arguments too, so a recreated page shows the same list.
     */
    public TobaccoListFragment(boolean isPublic) {
        this.isPublic = isPublic;
        Bundle arguments = new Bundle();
        arguments.putBoolean("isPublic", isPublic);
        setArguments(arguments);
    }

    @Override
    protected FragmentTobaccoListBinding onCreateViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentTobaccoListBinding.inflate(inflater);
    }

    /**
     * Only the adapter learns the mode here; item taps read it from the activity's isBatchPrint
     * instead.
     */
    public void setBatchPrint(boolean isBatchPrint) {
        tobaccoAdapter.setBatchPrint(isBatchPrint);
    }

    public void setSelectAll(int count) {
        tobaccoAdapter.setSelectAll(count);
    }

    @Override
    protected void initView() {
        // Reading the flag from the arguments covers a page rebuilt through the empty constructor,
        // which leaves the field false.
        isPublic = requireArguments().getBoolean("isPublic");
        // The cast assumes TobaccoListActivity hosts this page; the adapter starts in that
        // activity's current batch-print mode and reports selections back through this page's
        // onSelected.
        TobaccoListActivity activity = (TobaccoListActivity) getActivity();
        tobaccoAdapter = new TobaccoListAdapter(R.layout.item_tobacco, activity.isBatchPrint(), this);
        RecyclerView recyclerView = binding.rvTobaccoList;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(tobaccoAdapter);
        tobaccoAdapter.setEmptyView(R.layout.view_list_empty);
    }

    @Override
    protected void initListener() {
        tobaccoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TobaccoListActivity activity = (TobaccoListActivity) getActivity();
                // In batch-print mode a tap clicks the row's check box, so the adapter's check
                // handling runs as if the box itself were tapped; otherwise the item opens its
                // detail page.
                if (activity.isBatchPrint()) {
                    CheckBox checkSelect = view.findViewById(R.id.check_select);
                    checkSelect.performClick();
                } else {
                    Intent intent = new Intent(activity, TobaccoDetailActivity.class);
                    TobaccoBean tobaccoBean = tobaccoAdapter.getItem(position);
                    // The item is stamped with this list's public or private flag before it is
                    // sent, so the detail page receives the same flag.
                    tobaccoBean.setPublic(isPublic);
                    intent.putExtra(TobaccoDetailActivity.EXTRA_TOBACCO_DETAIL, tobaccoBean);
                    startActivity(intent);
                }

            }
        });

        // Paging at the bottom is left to the adapter's load-more module rather than to the
        // refresh layout.
        binding.srlSmartRefreshLayout.setEnableLoadMore(false);
        binding.srlSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A public refresh closes its spinner in the request's onEnd; the private path
                // closes it right away, even when it starts a server request.
                if (isPublic) {
                    pageNum = 1;
                    requestPublicTobacco();
                } else {
                    loadPrivateTobacco();
                    binding.srlSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The private list is reloaded every time the page resumes, for example after returning
        // from the detail page, while the public list keeps the pages it has.
        if (!isPublic) {
            loadPrivateTobacco();
        }
    }

    @Override
    protected void initData() {
        if (isPublic) {
            // Only the public list turns on auto load-more, which asks for the next page number as
            // the user nears the end.
            tobaccoAdapter.getLoadMoreModule().setEnableLoadMore(true);
            tobaccoAdapter.getLoadMoreModule().setAutoLoadMore(true);
            tobaccoAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    pageNum += 1;
                    requestPublicTobacco();
                }
            });
            binding.srlSmartRefreshLayout.autoRefresh();
            requestPublicTobacco();
        } else {
            loadPrivateTobacco();
        }
    }

    private void loadPrivateTobacco() {
        // Falls back to the local store when offline or when no user is saved, since the server
        // request needs the user's token and id.
        if (!TobaccoApp.getApp().isAvailableNetwork() || SPTobaccoUtil.getUser() == null) {
            Box<TobaccoBean> box = ObjectBox.get().boxFor(TobaccoBean.class);
            QueryBuilder<TobaccoBean> builder = box.query();
            // With a filter, an item matches when its bar code or its name contains the text,
            // ignoring case; an empty or null filter returns the whole box.
            if (!TextUtils.isEmpty(codeOrName)) {
                builder.contains(TobaccoBean_.barCode, codeOrName, QueryBuilder.StringOrder.CASE_INSENSITIVE).or()
                        .contains(TobaccoBean_.cigaretteName, codeOrName, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            }
            List<TobaccoBean> tobaccoBeans = builder.build().find();
            sortTobaccoList(tobaccoBeans);
            // Tells the adapter the rows came from the local store; the server path sets it back
            // to false.
            tobaccoAdapter.setLocal(true);
            tobaccoAdapter.setList(tobaccoBeans);
        } else {
            requestPrivateTobacco();
        }
    }

    /**
     * Sorts in place by the pinyin form of each name; non-Chinese characters keep their code
     * values, so a name starting with "A" (65) sorts before any lowercase pinyin starting with "a"
     * (97).
     */
    private void sortTobaccoList(List<TobaccoBean> tobaccoBeans) {
        if (tobaccoBeans.isEmpty()) {
            return;
        }
        tobaccoBeans.sort(new Comparator<TobaccoBean>() {
            @Override
            public int compare(TobaccoBean tobaccoBean, TobaccoBean t1) {
                // A missing name converts to the empty string, which sorts before every other
                // name.
                String str1 = converToPinyin(tobaccoBean.getCigaretteName());
                String str2 = converToPinyin(t1.getCigaretteName());
                return str1.compareTo(str2);
            }
        });
    }

    /**
     * Each Chinese character becomes its lowercased pinyin with no separator and every other
     * character is copied, so the result can be longer than the input.
     */
    private String converToPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Pinyin.isChinese(c)) {
                pinyin.append(Pinyin.toPinyin(c).toLowerCase());
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }

    private void requestPublicTobacco() {
        // The page this request asks for, which its reply is about whatever pageNum is by then.
        final int page = pageNum;
        JSONObject object = new JSONObject();
        object.put("codeOrName", codeOrName);
        // The page size and page number go in the query string, while the search text travels in
        // the JSON body.
        SimpleBodyRequest.Api postApi = Kalle.post("https://app.label-cloud.example:7007/prod-api/app/tobacco/cigarette/listPage" + String.format("?pageSize=%d&pageNum=%d", pageSize, pageNum))
                .tag(this).body(new JsonBody(object.toJSONString()));
        postApi.perform(new SimpleCallback<PageData<List<TobaccoBean>>>(getActivity()) {
            @Override
            public void onResponse(SimpleResponse<PageData<List<TobaccoBean>>, String> response) {
                if (response.isSucceed()) {
                    // Only a first-page reply clears the list, so a refresh or a new search
                    // replaces the rows, while later pages are appended.
                    if (page == 1) {
                        tobaccoAdapter.setList(null);
                    }
                    List<TobaccoBean> tobaccoBeans = response.succeed().getList();
                    for (TobaccoBean tobaccoBean : tobaccoBeans
                    ) {
                        // Server rows are marked public so that a tap passes the right flag to the
                        // detail page.
                        tobaccoBean.setPublic(true);
                    }
                    tobaccoAdapter.addData(tobaccoBeans);
                    LogUtils.i("tobacco size:" + tobaccoBeans.size() + "," + tobaccoAdapter.getData().size());
                    int total = response.succeed().getTotal();
                    // Paging stops once the adapter holds the reply's total: with 100 per page and
                    // a total of 250, the third page brings the count to 250 and load-more ends;
                    // the first two replies mark it complete so the next scroll asks again.
                    if (tobaccoAdapter.getData().size() >= total) {
                        tobaccoAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        tobaccoAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else {
                    ToastUtil.show(response.failed());
                    // A failed page is asked for again when the user retries it from the footer.
                    if (page > 1 && page == pageNum) {
                        pageNum--;
                    }
                    tobaccoAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                tobaccoAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The pull-to-refresh spinner is closed here, after the reply has been handled.
                binding.srlSmartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Sends the saved token as the Authorization header and the user id, page and filter as query
     * parameters; it runs only when loadPrivateTobacco found a network and a saved user.
     */
    private void requestPrivateTobacco() {
        SimpleUrlRequest.Api getApi = Kalle.get("https://app.label-cloud.example:7007/prod-api/app/privateCigarette/list").tag(this)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken()).param("pageNum", pageNum).param("pageSize", pageSize)
                .param("userId", SPTobaccoUtil.getUser().getUserId()).param("codeOrName", codeOrName);
        getApi.perform(new SimpleCallback<PageData<List<TobaccoBean>>>(getActivity()) {
            @Override
            public void onResponse(SimpleResponse<PageData<List<TobaccoBean>>, String> response) {
                if (response.isSucceed()) {
                    // pageNum stays 1 for the private list because only the public list moves it,
                    // so each reply here replaces all rows.
                    if (pageNum == 1) {
                        tobaccoAdapter.setList(null);
                    }
                    List<TobaccoBean> tobaccoBeans = response.succeed().getList();
                    for (TobaccoBean tobaccoBean : tobaccoBeans
                    ) {
                        tobaccoBean.setPublic(false);
                    }
                    tobaccoAdapter.setLocal(false);
                    tobaccoAdapter.addData(tobaccoBeans);
                    LogUtils.i("tobacco size:" + tobaccoBeans.size() + "," + tobaccoAdapter.getData().size());
                    int total = response.succeed().getTotal();
                    if (tobaccoAdapter.getData().size() >= total) {
                        tobaccoAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        tobaccoAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else {
                    ToastUtil.show(response.failed());
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                tobaccoAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                binding.srlSmartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Returns every row the adapter holds, in display order.
     */
    public List<TobaccoBean> getAllData() {
        return tobaccoAdapter.getData();
    }

    /**
     * Selected rows come back sorted by pinyin name, whatever order they were picked in.
     */
    public List<TobaccoBean> getSelectedData() {
        List<TobaccoBean> selectedTabacco = tobaccoAdapter.getSelectedItems();
        sortTobaccoList(selectedTabacco);
        return selectedTabacco;
    }

    /**
     * Stores the filter and reloads from the start: the public list from page one, the private one
     * from the store or the server; in the local store an empty key means no filter.
     */
    public void searchTobacco(String key) {
        codeOrName = key;
        LogUtils.i("search key:" + key);
        if (isPublic) {
            pageNum = 1;
            requestPublicTobacco();
        } else {
            loadPrivateTobacco();
        }
    }

    public String getCodeOrName() {
        return codeOrName;
    }

    @Override
    public void onSelected(int selectedNums) {
        TobaccoListActivity activity = (TobaccoListActivity) getActivity();
        activity.changeSelectedCount(selectedNums);
    }
}
