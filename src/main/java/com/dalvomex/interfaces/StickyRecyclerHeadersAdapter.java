/*
 * Declares what an adapter supplies for sticky headers: a header id per position, plus creation
 * and binding of VH header holders.
 */
package com.dalvomex.interfaces;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 吸顶RecyclerView适配器的Adapter
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH viewholder, int position);

    int getItemCount();
}
