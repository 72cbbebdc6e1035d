/*
 * Supplies wheel rows: the text at an index, the row count and a maximum length.
 */
package com.dalvomex.view.wheelview;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
