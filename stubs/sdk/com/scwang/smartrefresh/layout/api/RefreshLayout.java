// Stand-in for SmartRefreshLayout 1.0's com.scwang.smartrefresh.layout.api.RefreshLayout
// (the library is not served); only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 刷新布局接口：设置方法返回自身，可以链式调用
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** 延时 delayed 毫秒后结束刷新 */
    RefreshLayout finishRefresh(int delayed);

    /** 延时 delayed 毫秒后结束加载 */
    RefreshLayout finishLoadmore(int delayed);
}
