/*
 * Vertical picker built on a ScrollView that holds a column of fixed-height TextViews. setItems
 * adds mOffset blank rows above and below the items, so the first and last items can still reach
 * the middle row. The view is measured to exactly 2 × offset + 1 rows. After a touch ends, mSettle
 * polls the scroll position until it stops, then rounds it to a row index; select clamps that
 * index, highlights the row, scrolls it to the middle and notifies the listener. The scroll
 * position for item k is k × row height.
 */
package com.dalvomex.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：选中行上下各显示offset行，滚动停下或点击某行后选中该行
 */
public class WheelView extends ScrollView {

    /**
     * A class with an empty method, not an interface, so a caller overrides only what it needs.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout mViews;
    private List<String> mItems = new ArrayList<String>();
    private int mOffset = 1;
    private int mSelected;
    private int mItemHeight;
    private int mLastScrollY;
    private OnWheelViewListener mListener;

    /**
     * Polls every 50 ms until two readings match, then picks the nearest row. With 80-pixel rows,
     * a stop at 170 gives 2.125, which rounds to 2 and scrolls to 160.
     */
    private Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != mLastScrollY) {
                mLastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                select(Math.round(getScrollY() / (float) mItemHeight));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Rows are 40 dp high; at a density of 2 that is 80 pixels.
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOffset(int offset) {
        // The number of padding rows changes, so the rows are rebuilt.
        mOffset = offset;
        setItems(mItems);
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list do not reach the wheel.
        mItems = new ArrayList<String>(items);
        mViews.removeAllViews();
        // Child i of mViews shows item i − mOffset; the padding rows get no text and no click
        // listener.
        for (int i = -mOffset; i < mItems.size() + mOffset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setSingleLine(true);
            if (i >= 0 && i < mItems.size()) {
                row.setText(mItems.get(i));
                final int index = i;
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index);
                    }
                });
            }
            mViews.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // Keeps the current selection, clamped to the new size.
        setSeletion(mSelected);
    }

    /**
     * 初始选中项，超出范围时取最近的一项
     */
    public void setSeletion(int position) {
        // An empty list clamps to 0, because min gives −1 and max raises it to 0.
        mSelected = Math.max(0, Math.min(position, mItems.size() - 1));
        refresh();
        // Posted so that the scroll runs after layout, when the rows have their heights.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mSelected * mItemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    /**
     * Runs only for taps and settled scrolls; setSeletion does not call the listener.
     */
    private void select(int index) {
        if (mItems.isEmpty()) {
            return;
        }
        mSelected = Math.max(0, Math.min(index, mItems.size() - 1));
        refresh();
        smoothScrollTo(0, mSelected * mItemHeight);
        // The listener fires even when the index has not changed.
        if (mListener != null) {
            mListener.onSelected(mSelected, mItems.get(mSelected));
        }
    }

    private void refresh() {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            TextView row = (TextView) mViews.getChildAt(i);
            // Shifting by mOffset maps a child to its item, so the padding rows are never
            // highlighted.
            row.setTextColor(i - mOffset == mSelected ? Color.parseColor("#FF7A1A") : Color.GRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The scroll position is never −1, so the first check always sees movement and waits
            // another 50 ms.
            mLastScrollY = -1;
            postDelayed(mSettle, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an offset of 1 and 80-pixel rows, the height is fixed at 240 pixels whatever the
        // parent allows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((mOffset * 2 + 1) * mItemHeight, MeasureSpec.EXACTLY));
    }
}
