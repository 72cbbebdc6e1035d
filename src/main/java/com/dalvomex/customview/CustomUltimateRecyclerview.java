/*
 * Extends the wrapped list with scroll reporting and optional pull-to-refresh. A scroll listener
 * on the inner RecyclerView keeps a running offset and the last direction. It passes drag start,
 * each scroll change and, at idle, the final direction to the registered callbacks.
 * Pull-to-refresh becomes reachable only after setCustomSwipeToRefresh looks up the
 * PtrFrameLayout.
 */
package com.dalvomex.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalvomex.R;
import com.dalvomex.enums.ObservableScrollState;
import com.dalvomex.interfaces.ObservableScrollViewCallbacks;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 带下拉刷新（PtrFrameLayout）和滑动回调的列表
 */
public class CustomUltimateRecyclerview extends UltimateRecyclerView {

    public PtrFrameLayout mPtrFrameLayout;
    private ObservableScrollViewCallbacks mCallbacks;
    /**
     * Sum of every dy since construction, kept even while no callbacks are set; it is not a
     * position read from the RecyclerView.
     */
    private int mScrollY;
    private ObservableScrollState mScrollState = ObservableScrollState.STOP;

    public CustomUltimateRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mCallbacks == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mCallbacks.onDownMotionEvent();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    // Reset after reporting, so the next gesture starts from STOP.
                    mScrollState = ObservableScrollState.STOP;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mScrollY += dy;
                if (dy != 0) {
                    // A positive dy is reported as UP and a negative one as DOWN; a zero dy keeps
                    // the previous direction.
                    mScrollState = dy > 0 ? ObservableScrollState.UP : ObservableScrollState.DOWN;
                }
                if (mCallbacks != null) {
                    // The second argument is true when the offset was 0 before this call: a first
                    // scroll of 30 makes mScrollY 30, which equals dy.
                    mCallbacks.onScrollChanged(mScrollY, mScrollY == dy,
                            recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING);
                }
            }
        });
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * 此列表没有悬浮按钮
     */
    public void displayCustomFloatingActionView(boolean display) {
    }

    /**
     * 打开下拉刷新，之后可用mPtrFrameLayout设置刷新头和处理
     */
    public void setCustomSwipeToRefresh() {
        // mPtrFrameLayout stays null until this runs, and the inflated layout must contain a
        // PtrFrameLayout with this id.
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mPtrFrameLayout.setEnabled(true);
    }
}
