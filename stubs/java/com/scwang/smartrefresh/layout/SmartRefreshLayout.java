/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout) on androidx
 * SwipeRefreshLayout: pull to refresh shows the spinner and calls the OnRefreshListener;
 * autoRefresh does the same from code, autoRefreshAnimationOnly only shows the spinner and
 * finishRefresh hides it. There is no pull-up load-more here: its switches are kept as state
 * only.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // named in full: inside this class the plain name is SwipeRefreshLayout's own listener type
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener onRefreshListener;
    private boolean enableLoadMore = true, enableAutoLoadMore = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        });
    }

    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public boolean autoRefresh() {
        setRefreshing(true);
        post(() -> {
            if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        });
        return true;
    }

    public boolean autoRefreshAnimationOnly() {
        setRefreshing(true);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return this;
    }
}
