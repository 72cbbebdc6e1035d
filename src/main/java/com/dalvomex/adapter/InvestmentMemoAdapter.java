/*
 * Investment-record adapter with one row per entry in products. Each row's nickname is found by
 * matching the order's uid against the uid entries of list2. The amount gets a yuan suffix, and
 * the compact order time is reformatted as a dashed date.
 */
package com.dalvomex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.InvestmentMemo;

import java.util.HashMap;
import java.util.List;

/**
 * 投资记录列表：每笔订单一行，投资人昵称、金额、日期
 */
public class InvestmentMemoAdapter extends RecyclerView.Adapter<InvestmentMemoAdapter.ViewHolder> {

    private List<HashMap<String, Object>> list2; // 投资人 uid、nick_name
    private List<InvestmentMemo.ResData.Products> products;

    public InvestmentMemoAdapter(List<HashMap<String, Object>> list2, List<InvestmentMemo.ResData.Products> products,
                                 List<InvestmentMemo.ResData.Users> users) {
        this.list2 = list2;
        this.products = products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_memo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InvestmentMemo.ResData.Products order = products.get(position);
        // Clearing first keeps a recycled row from showing the previous nickname when no map
        // matches.
        holder.name.setText("");
        // The scan does not stop at a match, so with duplicate uids the last map's nick_name is
        // shown.
        for (HashMap<String, Object> map : list2) {
            // equals is called on the map value, so a uid stored as a number never matches the
            // String from the order.
            if (map.get("uid") != null && map.get("uid").equals(order.getUid())) {
                holder.name.setText((String) map.get("nick_name"));
            }
        }
        holder.amount.setText(order.getAmount() + "元");
        String dt = order.getOrder_dt();
        // Only the first 8 characters are used, e.g. "12345678901234" becomes "1234-56-78"; null
        // or shorter values give an empty date.
        holder.date.setText(dt != null && dt.length() >= 8 ? dt.substring(0, 4) + "-" + dt.substring(4, 6) + "-" + dt.substring(6, 8) : "");
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView amount;
        TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_memo_name);
            amount = (TextView) itemView.findViewById(R.id.tv_memo_amount);
            date = (TextView) itemView.findViewById(R.id.tv_memo_date);
        }
    }
}
