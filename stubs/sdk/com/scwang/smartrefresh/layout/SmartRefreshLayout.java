// Stand-in for SmartRefreshLayout 1.0's com.scwang.smartrefresh.layout.SmartRefreshLayout
// (the library is not served; the 2.x line renamed its packages). A plain pull-to-refresh
// container: it lays out its one content child full size, a downward drag while the child is at
// its top calls onRefresh, an upward drag while the child is at its end calls onLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载布局。拖动距离达到头部（底部）高度 60dp 后松手即触发，
 * 之后保持刷新（加载）状态，直到 finishRefresh / finishLoadmore。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final int barHeight;
    private final int touchSlop;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private boolean enableRefresh = true;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private int state = STATE_NONE;
    private int drag = DRAG_NONE;
    private float downY;
    /** 内容的纵向偏移：大于 0 露出头部，小于 0 露出底部 */
    private int offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The trigger distance is fixed at 60dp here, while the library can change it, for example
        // through setHeaderHeight.
        barHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_REFRESHING) {
                    state = STATE_NONE;
                    // The content jumps straight back with no finish text; the library's classic
                    // header first shows a refresh-finished text and animates back.
                    setOffset(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_LOADING) {
                    state = STATE_NONE;
                    setOffset(0);
                }
            }
        }, delayed);
        return this;
    }

    /** 内容：第一个不是头部或底部的子 View */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = (child == header || child == footer) ? barHeight : height;
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(0, offset - barHeight, width, offset);
            } else if (child == footer) {
                child.layout(0, height + offset, width, height + offset + barHeight);
            } else {
                child.layout(0, offset, width, height + offset);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (drag == DRAG_NONE && state == STATE_NONE) {
                    View content = getContent();
                    if (dy > touchSlop && enableRefresh && refreshListener != null
                            && (content == null || !content.canScrollVertically(-1))) {
                        drag = DRAG_DOWN;
                    } else if (dy < -touchSlop && loadmoreListener != null
                            && (content == null || !content.canScrollVertically(1))) {
                        drag = DRAG_UP;
                    }
                    if (drag != DRAG_NONE) {
                        // 由本布局接管拖动，子 View 收到取消
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (drag == DRAG_DOWN) {
                    // The content follows the finger one to one, capped at two bar heights; the
                    // library slows the content against the finger by a drag rate.
                    setOffset((int) Math.max(0, Math.min(dy, 2 * barHeight)));
                    return true;
                } else if (drag == DRAG_UP) {
                    setOffset((int) Math.min(0, Math.max(dy, -2 * barHeight)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != DRAG_NONE) {
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 松手：拖够距离则触发刷新（加载），否则回弹 */
    private void release() {
        int released = drag;
        drag = DRAG_NONE;
        if (released == DRAG_DOWN && offset >= barHeight) {
            state = STATE_REFRESHING;
            setOffset(barHeight);
            refreshListener.onRefresh(this);
        } else if (released == DRAG_UP && -offset >= barHeight) {
            state = STATE_LOADING;
            setOffset(-barHeight);
            loadmoreListener.onLoadmore(this);
        } else {
            // A short pull snaps back at once; the library animates the rebound.
            setOffset(0);
        }
    }

    private void setOffset(int offset) {
        this.offset = offset;
        if (header != null) {
            // Only this text line changes; the library's classic header also turns an arrow, spins
            // a progress icon and shows the last refresh time.
            header.setText(state == STATE_REFRESHING ? "正在刷新..."
                    : offset >= barHeight ? "释放立即刷新" : "下拉可以刷新");
        }
        if (footer != null) {
            footer.setText(state == STATE_LOADING ? "正在加载..."
                    : -offset >= barHeight ? "释放立即加载" : "上拉加载更多");
        }
        requestLayout();
    }
}
