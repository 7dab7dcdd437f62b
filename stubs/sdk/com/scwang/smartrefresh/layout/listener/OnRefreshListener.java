// Stand-in for SmartRefreshLayout 1.0's com.scwang.smartrefresh.layout.listener.OnRefreshListener
// (the library is not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
