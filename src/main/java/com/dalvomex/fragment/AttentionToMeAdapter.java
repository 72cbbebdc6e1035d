/*
 * Binds a list of visit records to rows that show a round avatar, a nickname and a relative time.
 * The time text is a day count from DataCompare when that count is positive, and otherwise an hour
 * and minute rebuilt from fixed positions in createTime. The list is held by reference, so callers
 * that change it must notify the adapter.
 */
package com.dalvomex.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.MySupporterMessageBean;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.utils.DataCompare;

import java.util.List;

/**
 * 谁看过我：每次来访一行，显示来访者头像、昵称和时间
 */
public class AttentionToMeAdapter extends RecyclerView.Adapter<AttentionToMeAdapter.MyViewHolder> {

    private Context mContext;
    private List<MySupporterMessageBean.resData.seehistory> mList;
    /**
     * One loader instance serves every row.
     */
    private PicManager mPicManager = new PicManager();

    public AttentionToMeAdapter(Context context, List<MySupporterMessageBean.resData.seehistory> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attention_to_me, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MySupporterMessageBean.resData.seehistory visit = mList.get(position);
        mPicManager.showCircleImage(visit.getAvatar(), holder.head);
        holder.name.setText(visit.getNick_name());
        long day = DataCompare.dataCompare(visit.getCreateTime());
        if (day > 0) {
            holder.time.setText(day + "天前");
        } else {
            //转换为东八区时间
            int hours = (Integer.parseInt(visit.getCreateTime().substring(11, 13)) + 8) % 24;
            holder.time.setText(hours + visit.getCreateTime().substring(13, 16));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name, time;

        public MyViewHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.iv_attention_head);
            name = (TextView) view.findViewById(R.id.tv_attention_name);
            time = (TextView) view.findViewById(R.id.tv_attention_time);
        }
    }
}
