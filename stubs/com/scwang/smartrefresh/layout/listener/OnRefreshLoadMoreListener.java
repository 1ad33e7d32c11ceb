/* Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (not served for the support library): only the members this app calls. */
package com.scwang.smartrefresh.layout.listener;

/** Both listeners in one, for {@code SmartRefreshLayout.setOnRefreshLoadMoreListener}. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
