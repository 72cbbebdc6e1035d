/*
 * Holds an item view so UltimateViewAdapter can bind it.
 */
package com.dalvomex.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * UltimateViewAdapter的ViewHolder
 */
public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }
}
