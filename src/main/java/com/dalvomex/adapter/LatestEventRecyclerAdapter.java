/*
 * Shows each product of an event response as a row with its date range, title and join count. Each
 * bind reads the product at that position straight from the bean. Row taps go to a listener that
 * must be set before binding.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.EventBean;

/*
 * 活动最新事件rv数据装配器
 */

public class LatestEventRecyclerAdapter extends RecyclerView.Adapter<LatestEventRecyclerAdapter
        .MyViewHolder> {

    private Context mContext;
    private EventBean eventData;
    private OnItemClickLitener mOnItemClickLitener;

    public LatestEventRecyclerAdapter(Context context, EventBean eventData){
        mContext = context;
        this.eventData = eventData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .latest_events_recyclerview_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The first ten characters are kept, so a value such as "YYYY-MM-DD hh:mm:ss" shows as
        // "YYYY-MM-DD"; a value shorter than ten characters throws.
        String start = eventData.getResData().getProducts().get(position)
                .getStart_time().toString().substring(0, 10);
        String end = eventData.getResData().getProducts().get(position)
                .getEnd_time().toString().substring(0, 10);
        holder.event_time.setText(start + " 至 " + end);

        holder.event_name.setText(eventData.getResData().getProducts()
                .get(position).getTitle());
        holder.people_number.setText(eventData.getResData().getProducts()
                .get(position).getJion_number());

        // The click handler is attached only if a listener exists at bind time, so rows bound
        // before setOnItemClickLitener stay unclickable until rebound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Assumes the response, its resData and its product list are all non-null.
        return eventData.getResData().getProducts().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView event_time;
        public TextView event_name;
        public TextView people_number;

        public MyViewHolder(View view) {
            super(view);
            event_time = (TextView) view.findViewById(R.id.event_time);
            event_name = (TextView) view.findViewById(R.id.event_name);
            people_number = (TextView) view.findViewById(R.id.people_number);
        }
    }

    /**
     * Receives the tapped row's view and its position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
