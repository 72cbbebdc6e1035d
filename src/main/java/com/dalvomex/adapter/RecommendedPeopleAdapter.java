/*
 * Shows each RecommendedPeopleBean as a recommended_people_item row with the person's name, phone
 * number and bonus. The list reference is kept as passed in, so later edits by the caller are
 * picked up once the adapter is notified.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.RecommendedPeopleBean;

import java.util.List;

public class RecommendedPeopleAdapter extends RecyclerView.Adapter<RecommendedPeopleAdapter.MyViewHolder> {

    private Context mContext;
    private List<RecommendedPeopleBean> mList;


    public RecommendedPeopleAdapter(Context context, List<RecommendedPeopleBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recommended_people_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.recommended_name.setText(mList.get(position).getName());
        holder.recommended_phone.setText(mList.get(position).getPhoneNumber());
        holder.recommended_bonus.setText(mList.get(position).getBonus());
    }

    @Override
    public int getItemCount() {
        // mList is read directly, so it must not be null.
        return mList.size();
    }

    /**
     * Holds the three text views, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView recommended_name,recommended_phone,recommended_bonus;

        public MyViewHolder(View view) {
            super(view);
            recommended_name=(TextView) view.findViewById(R.id.recommended_name);
            recommended_phone=(TextView) view.findViewById(R.id.recommended_phone);
            recommended_bonus=(TextView) view.findViewById(R.id.recommended_bonus);
        }
    }
}
