/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the calls made on the layout handed to
 * OnRefreshListener.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout resetNoMoreData();
}
