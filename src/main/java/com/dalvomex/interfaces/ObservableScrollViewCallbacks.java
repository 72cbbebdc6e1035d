package com.dalvomex.interfaces;

import com.dalvomex.enums.ObservableScrollState;

/**
 * 可滚动的视图回调
 * 
 */
public interface ObservableScrollViewCallbacks {
	/**
	 * 带滚动的View的Y方向上的位置
	 * 
	 * @param scrollY
	 *            The current vertical scroll position in pixels
	 * @param firstScroll
	 *            True is only if this is the very first notification
	 * @param dragging
	 *            True if the user is dragging, or false if it's animating
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * 手指按下时会调用
	 */
	void onDownMotionEvent();

	/**
	 * 手指抬起或者Cancel事件时触发，
	 * 
	 * @param scrollState
	 *            pass the state where the scroll events are stopped.
	 */
	void onUpOrCancelMotionEvent(ObservableScrollState scrollState);
}
