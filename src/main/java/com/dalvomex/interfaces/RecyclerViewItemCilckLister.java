/*
 * Callback receiving the clicked item's view and its position.
 */
package com.dalvomex.interfaces;

import android.view.View;

/**
 * RecyclerView的item点击监听
 */

public interface RecyclerViewItemCilckLister {

	void onItemClick(View view, int position);

}
