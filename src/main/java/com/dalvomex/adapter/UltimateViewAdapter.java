/*
 * Base RecyclerView adapter that adds an optional load-more footer after the subclass's data rows
 * and picks how each row's view is created by its type. Footer types wrap customLoadMoreView
 * through getViewHolder, and every other type goes to the one-argument onCreateViewHolder.
 * getItemCount adds one to the subclass count when a footer view is set. getItemViewType marks
 * only that last position as a footer, and uses CHANGED_FOOTER once swipeCustomLoadMoreView has
 * been called. It also provides sticky-header ids, selection and list-editing helpers that notify
 * the list, and entrance animators.
 */
package com.dalvomex.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalvomex.interfaces.StickyRecyclerHeadersAdapter;

import java.util.Collections;
import java.util.List;

public abstract class UltimateViewAdapter<VH extends android.support.v7.widget.RecyclerView.ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    protected View customLoadMoreView = null;
    /**
     * Set by swipeCustomLoadMoreView and not reset in this class; while true, the footer row
     * reports CHANGED_FOOTER.
     */
    public boolean isLoadMoreChanged = false;
    protected OnStartDragListener mDragStartListener = null;


    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    protected enum AdapterAnimationType {
        AlphaIn, SlideInBottom, ScaleIn, SlideInLeft, SlideInRight
    }

    protected class VIEW_TYPES {
        public static final int NORMAL = 0;
        /**
         * getItemViewType here returns only NORMAL, FOOTER or CHANGED_FOOTER; a HEADER type is
         * still routed to the row factory.
         */
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int CHANGED_FOOTER = 3;
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    /**
     * Chooses the holder by view type; both footer types need customLoadMoreView to have been set
     * first.
     */
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        VH vh = null;

        if (viewType == VIEW_TYPES.FOOTER) {
            vh = getViewHolder(customLoadMoreView);
            // With no data rows, the only row is the footer, and it is hidden.
            if(getAdapterItemCount()==0)
                vh.itemView.setVisibility(View.GONE);
        }
        else if(viewType == VIEW_TYPES.HEADER){
            vh = onCreateViewHolder(parent);
        }
        else if(viewType == VIEW_TYPES.CHANGED_FOOTER){
            vh = getViewHolder(customLoadMoreView);
            if(getAdapterItemCount()==0)
                vh.itemView.setVisibility(View.GONE);

        }
        else {
            vh = onCreateViewHolder(parent);
        }
        return vh;
    }

    public void setCustomLoadMoreView(View customview) {
        customLoadMoreView = customview;
    }

    public void swipeCustomLoadMoreView(View customview) {
        customLoadMoreView = customview;
        isLoadMoreChanged = true;
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }


    @Override
    public int getItemViewType(int position) {

        int viewType = VIEW_TYPES.NORMAL;
        // With 10 data rows and a footer, getItemCount is 11, so only position 10 is a footer
        // type.
        if (position == getItemCount() - 1 && customLoadMoreView != null) {
            if (isLoadMoreChanged)
                viewType = VIEW_TYPES.CHANGED_FOOTER;
            else
                viewType = VIEW_TYPES.FOOTER;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        int itemCount = getAdapterItemCount();
        int headerOrFooter = 0;
        if (customLoadMoreView != null)
            headerOrFooter++;

        return itemCount + headerOrFooter;
    }

    public void toggleSelection(int pos) {
        notifyItemChanged(pos);
    }

    public void clearSelection(int pos) {
        notifyItemChanged(pos);
    }

    public void setSelected(int pos) {
        notifyItemChanged(pos);
    }

    /**
     * Swaps the elements in the list only and sends no change notification.
     */
    public void swapPositions(List<?> list, int from, int to) {
        Collections.swap(list, from, to);
    }

    //刷新列表
    public <T> void insert(List<T> objs) {
        notifyDataSetChanged();
    }


    //当前列表的删除
    public void remove(List<?> list,int position) {
        // Only an empty list is guarded; position must be in range and the list must back this
        // adapter, so that the removed index matches the notified row.
        if(list.size()>0){
            list.remove(position);
            notifyItemRemoved(position);
            Log.i("2","list.size="+list.size());
        }

    }


    public void clear(List<?> list) {
        // The size is captured before clearing so that the removed range covers every former row.
        final int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public long getHeaderId(int position) {
        // With 5 data rows and a footer, positions 0–4 get generateHeaderId and position 5 gets
        // -1; with no data rows, every position gets -1.
        return (customLoadMoreView == null || position < getItemCount() - 1) && getAdapterItemCount() > 0 ? generateHeaderId(position) : -1;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected Animator[] getAdapterAnimations(View view, AdapterAnimationType type) {
        Animator[] animators = null;

        // The slide distances read measured height and root width when called, so they are 0 if
        // the view has not been laid out yet.
        if (type == AdapterAnimationType.ScaleIn) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
            animators = new ObjectAnimator[]{scaleX, scaleY};
        } else if (type == AdapterAnimationType.AlphaIn)
            animators = new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f)};
        else if (type == AdapterAnimationType.SlideInBottom)
            animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
        else if (type == AdapterAnimationType.SlideInLeft)
            animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)};
        else if (type == AdapterAnimationType.SlideInRight)
            animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)};

        return animators;

    }

    public interface OnStartDragListener {

        void onStartDrag(RecyclerView.ViewHolder holder);

    }

}
