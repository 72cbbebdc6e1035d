/*
 * Adapter for transaction history: each Transaction fills an item_transaction row with type,
 * amount, date and balance text. There is no formatting or click handling here, so any currency or
 * date formatting has to be in the Transaction values.
 */
package com.dalvomex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.Transaction;

import java.util.List;

/**
 * 交易记录列表：类型、金额、日期和余额
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {

    private List<Transaction> mList;

    public TransactionAdapter(List<Transaction> list) {
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows index straight into the shared list, so it must not shrink without notifying the
        // adapter.
        Transaction transaction = mList.get(position);
        holder.type.setText(transaction.getType());
        holder.amount.setText(transaction.getAmount());
        holder.date.setText(transaction.getDate());
        holder.balance.setText(transaction.getBalance());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Non-static holder that finds the four text views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView type, amount, date, balance;

        public MyViewHolder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.tv_transaction_type);
            amount = (TextView) view.findViewById(R.id.tv_transaction_amount);
            date = (TextView) view.findViewById(R.id.tv_transaction_date);
            balance = (TextView) view.findViewById(R.id.tv_transaction_balance);
        }
    }
}
