/* Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served for the support library): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as the listeners see it.
 */
public interface RefreshLayout {

    /** Starts a refresh as if the user had pulled: shows the header and calls onRefresh. */
    void autoRefresh();

    /** Ends the refresh started by a pull or by {@link #autoRefresh()}. */
    void finishRefresh();

    /** Ends the load started when the content reached its end. */
    void finishLoadMore();

    /** true stops load-more and shows the "no more" footer at the end; false allows it again. */
    void setNoMoreData(boolean noMoreData);
}
