/*
 * Wraps a RecyclerView inflated from a layout into this FrameLayout and forwards the fixed-size,
 * layout manager and adapter settings to it.
 */
package com.dalvomex.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalvomex.R;

/**
 * 包装RecyclerView的列表控件（布局中使用）
 */
public class UltimateRecyclerView extends FrameLayout {

    public RecyclerView mRecyclerView;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ultimate_recycler_view, this);
        // Set in the constructor, so subclasses can use mRecyclerView right after super(); the
        // layout must contain a RecyclerView with this id.
        mRecyclerView = (RecyclerView) findViewById(R.id.ultimate_list);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
