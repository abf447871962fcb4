// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a frame around the content view. Pulling
// down from the top of the content (or autoRefresh()) starts a refresh, pulling up from its bottom starts a
// load-more; the listeners are called and the state holds until finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean loadMoreWhenContentNotFull = false;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private InternalAbstract header;
    private View content;
    private float downY;
    private final int pullDistance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof InternalAbstract) {
                header = (InternalAbstract) child;
                header.setVisibility(GONE);
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(() -> {
            if (state != RefreshState.Refreshing) {
                return;
            }
            int hideAfter = header != null ? header.onFinish(this, success) : 0;
            setState(RefreshState.None);
            if (header != null) {
                handler.postDelayed(() -> header.setVisibility(GONE), hideAfter);
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    private void startRefresh() {
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null && old != newState) {
            header.onStateChanged(this, old, newState);
        }
    }

    private boolean canPullDown() {
        return enableRefresh && state == RefreshState.None
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None || content == null
                || content.canScrollVertically(1)) {
            return false;
        }
        // Content that does not fill the layout can scroll neither way.
        return loadMoreWhenContentNotFull || content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > pullDistance / 4f && canPullDown()) || (dy < -pullDistance / 4f && canPullUp());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy >= pullDistance && canPullDown()) {
                startRefresh();
            } else if (dy <= -pullDistance && canPullUp()) {
                startLoadMore();
            }
        }
        return true;
    }
}
