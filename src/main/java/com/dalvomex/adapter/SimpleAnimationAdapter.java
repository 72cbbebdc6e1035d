/*
 * Adapter for financial product lists: each Staff.ResData.Products becomes an item_staff row with
 * name, earnings as a percentage, term and a sold-percentage line. Taps are forwarded with the
 * row's current position to an optional RecyclerViewItemCilckLister. The listener is read at tap
 * time, so it may be set after binding. MoneyAdapter reuses this class unchanged.
 */
package com.dalvomex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.Staff;
import com.dalvomex.interfaces.RecyclerViewItemCilckLister;

import java.util.List;

/**
 * 理财产品列表：名称、年化收益、期限、已售进度
 */
public class SimpleAnimationAdapter extends RecyclerView.Adapter<SimpleAnimationAdapter.ViewHolder> {

    private List<Staff.ResData.Products> mList;
    private RecyclerViewItemCilckLister mItemClickListener;

    public SimpleAnimationAdapter(List<Staff.ResData.Products> list) {
        mList = list;
    }

    public void setOnItemClickListener(RecyclerViewItemCilckLister listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Staff.ResData.Products data = mList.get(position);
        holder.name.setText(data.getName());
        // Earnings gets a percent suffix, e.g. "6.5" becomes "6.5%".
        holder.earnings.setText(data.getEarnings() + "%");
        holder.days.setText(data.getDays());
        // Sold progress reads "已售" (sold) plus the value and a percent sign, e.g. 80 gives
        // "已售80%".
        holder.process.setText("已售" + data.getProcess() + "%");
        // A new click listener is attached on every bind, replacing the one a recycled row held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Passes the clicked view itself and its position at tap time.
                    mItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView earnings;
        TextView days;
        TextView process;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_staff_name);
            earnings = (TextView) itemView.findViewById(R.id.tv_staff_earnings);
            days = (TextView) itemView.findViewById(R.id.tv_staff_days);
            process = (TextView) itemView.findViewById(R.id.tv_staff_process);
        }
    }
}
