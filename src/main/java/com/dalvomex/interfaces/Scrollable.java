package com.dalvomex.interfaces;

import android.view.ViewGroup;

/**
 * 可滚动视图的接口
 */
public interface Scrollable {
	/**
	 * 返回View的Y方向上的滚动位置
	 * 
	 * @return getCurrentScrollY
	 */
	int getCurrentScrollY();

	/**
	 * 滚动列表到指定位置
	 * 
	 * 
	 */
	void scrollVerticallyTo(int destination);

	/**
	 * 设置拦截触摸事件的ViewGroup
	 * 
	 */
	void setTouchInterceptionViewGroup(ViewGroup viewGroup);

	/**
	 * 设置滚动监听器
	 * 
	 * @param callback
	 *            {@link ObservableScrollViewCallbacks}.
	 */
	void setScrollViewCallbacks(ObservableScrollViewCallbacks callback);
}
