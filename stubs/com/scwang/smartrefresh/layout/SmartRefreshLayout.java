/* Stand-in for SmartRefreshLayout 1.x (not served for the support library): only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one scrolling content view. Stacks, top to bottom: a {@link ClassicsHeader} (shown while
 * pulling or refreshing), the content (filling the rest) and a {@link ClassicsFooter} (shown while
 * loading more, or at the end once there is no more data). A header or footer declared as a child
 * is used; otherwise one is added when first needed.
 * <p>
 * Refresh: pulling down while the content is at its top, past the pull threshold, or
 * {@link #autoRefresh()}. Load more: the content scrolled to its end, or dragged up while there.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final long FINISH_SHOWN_MS = 300;

    private final int touchSlop;
    private final int pullThreshold;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private float downY;
    private boolean pulling;

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            ClassicsHeader header = findHeader();
            if (header != null && !refreshing && !pulling) {
                header.setVisibility(GONE);
            }
        }
    };

    /** Any scroll in the window: the content may have reached its end. */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkEnd();
                }
            };

    /** A list's scrolls, reported as they happen (the window's report comes with the next frame). */
    private final RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkEnd();
        }
    };
    private RecyclerView observedList;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /**
     * Posted, so a listener set right after this call (as list pages do while setting up) still
     * gets the onRefresh.
     */
    @Override
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        ClassicsHeader header = findHeader();
        if (header != null) {
            header.setText(ClassicsHeader.REFRESH_HEADER_FINISH);
            removeCallbacks(hideHeader);
            postDelayed(hideHeader, FINISH_SHOWN_MS);
        }
    }

    @Override
    public void finishLoadMore() {
        if (!loading) {
            return;
        }
        loading = false;
        ClassicsFooter footer = findFooter();
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    /** Also ends a running load, since the page that ended the data was its answer. */
    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        ClassicsFooter footer = findFooter();
        if (noMoreData) {
            if (loading) {
                loading = false;
                showFooter(ClassicsFooter.REFRESH_FOOTER_NOTHING);
            }
        } else if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private void startRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        // A refresh here drops any running load more, while SmartRefreshLayout starts a refresh
        // only from its idle state.
        loading = false;
        ClassicsFooter footer = findFooter();
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        removeCallbacks(hideHeader);
        showHeader(ClassicsHeader.REFRESH_HEADER_REFRESHING);
        refreshListener.onRefresh(this);
    }

    /** Content scrolled to its end: time to load the next page. */
    private void checkEnd() {
        View content = findContent();
        // Scrolled away from the top and can't go further down: the list's end.
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            reachedEnd();
        }
    }

    private void reachedEnd() {
        if (refreshing || loading || loadMoreListener == null) {
            return;
        }
        if (noMoreData) {
            showFooter(ClassicsFooter.REFRESH_FOOTER_NOTHING);
            return;
        }
        loading = true;
        showFooter(ClassicsFooter.REFRESH_FOOTER_LOADING);
        loadMoreListener.onLoadMore(this);
    }

    // ---- touch: pull down at the top to refresh, drag up at the end to load more ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = findContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !refreshing && refreshListener != null
                        && (content == null || !content.canScrollVertically(-1))) {
                    pulling = true;
                    return true;
                }
                if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                    reachedEnd();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: follow it, so a pull on empty content works too.
                downY = ev.getY();
                pulling = false;
                return refreshListener != null || loadMoreListener != null;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && dy > touchSlop && !refreshing && refreshListener != null) {
                    pulling = true;
                } else if (!pulling && dy < -touchSlop) {
                    reachedEnd();
                }
                if (pulling) {
                    removeCallbacks(hideHeader);
                    // Only the header's text follows the pull, and the header shows at full height
                    // above the content. SmartRefreshLayout instead moves the header and content
                    // with the finger and springs them back.
                    showHeader(dy - touchSlop >= pullThreshold
                            ? ClassicsHeader.REFRESH_HEADER_RELEASE
                            : ClassicsHeader.REFRESH_HEADER_PULLING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getY() - downY - touchSlop >= pullThreshold;
                    if (release) {
                        startRefresh();
                    } else {
                        hideHeader.run();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // ---- children ----

    private ClassicsHeader findHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                return (ClassicsHeader) getChildAt(i);
            }
        }
        return null;
    }

    private ClassicsFooter findFooter() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsFooter) {
                return (ClassicsFooter) getChildAt(i);
            }
        }
        return null;
    }

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
                return child;
            }
        }
        return null;
    }

    private void showHeader(String text) {
        ClassicsHeader header = findHeader();
        if (header == null) {
            // Adds a ClassicsHeader when no header is a child. SmartRefreshLayout 1.x instead uses
            // its default header creator, which gives a BezierRadarHeader unless another creator
            // is set.
            header = new ClassicsHeader(getContext());
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (!text.contentEquals(header.getText())) {
            header.setText(text);
        }
        header.setVisibility(VISIBLE);
    }

    private void showFooter(String text) {
        ClassicsFooter footer = findFooter();
        if (footer == null) {
            // Adds a ClassicsFooter when no footer is a child. SmartRefreshLayout 1.x instead uses
            // its default footer creator, which gives a BallPulseFooter unless another creator is
            // set.
            footer = new ClassicsFooter(getContext());
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (!text.contentEquals(footer.getText())) {
            footer.setText(text);
        }
        footer.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        View content = findContent();
        if (content instanceof RecyclerView) {
            observedList = (RecyclerView) content;
            observedList.addOnScrollListener(listScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (observedList != null) {
            observedList.removeOnScrollListener(listScrollListener);
            observedList = null;
        }
        removeCallbacks(hideHeader);
        super.onDetachedFromWindow();
    }

    // ---- layout: header, content (and any other child, stacked over it), footer ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        int edges = 0;
        ClassicsHeader header = findHeader();
        ClassicsFooter footer = findFooter();
        for (View edge : new View[]{header, footer}) {
            if (edge != null && edge.getVisibility() != GONE) {
                edge.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(heightSize,
                        heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST));
                edges += edge.getMeasuredHeight();
            }
        }

        int contentHeight = 0;
        int contentSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - edges), heightMode);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, contentSpec);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }

        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : edges + contentHeight;
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        ClassicsHeader header = findHeader();
        ClassicsFooter footer = findFooter();
        int top = 0;
        if (header != null && header.getVisibility() != GONE) {
            header.layout(0, 0, width, header.getMeasuredHeight());
            top = header.getMeasuredHeight();
        }
        int bottom = height;
        if (footer != null && footer.getVisibility() != GONE) {
            bottom = height - footer.getMeasuredHeight();
            footer.layout(0, bottom, width, height);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(0, top, width, Math.min(bottom, top + child.getMeasuredHeight()));
        }
    }
}
