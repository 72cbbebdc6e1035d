package com.dalvomex.interfaces;

/**
 * 列表项处理器
 */
public interface ItemTouchHelperViewHolder {
    /**
     * 条目被移动
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * 条目被清除
     */
    void onItemDismiss(int position);
}
