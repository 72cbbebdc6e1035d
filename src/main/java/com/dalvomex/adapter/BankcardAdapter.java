/*
 * RecyclerView adapter that shows one row per BankCardBean. It inflates item_bankcard and copies
 * the logo drawable, bank name and number into it on each bind. The list is held by reference, so
 * changes to it show only after the caller notifies the adapter.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.BankCardBean;

import java.util.List;

/**
 * 银行卡列表：图标、银行名和卡号
 */
public class BankcardAdapter extends RecyclerView.Adapter<BankcardAdapter.MyViewHolder> {

    private Context mContext;
    private List<BankCardBean> mList;

    public BankcardAdapter(Context context, List<BankCardBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bankcard, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getLogo supplies a Drawable object, not a resource id.
        holder.logo.setImageDrawable(mList.get(position).getLogo());
        holder.bank.setText(mList.get(position).getBank());
        holder.number.setText(mList.get(position).getNumber());
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's current size.
        return mList.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView bank, number;

        public MyViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.iv_bankcard_logo);
            bank = (TextView) view.findViewById(R.id.tv_bankcard_bank);
            number = (TextView) view.findViewById(R.id.tv_bankcard_number);
        }
    }
}
