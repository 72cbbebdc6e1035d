/*
 * Comment-list adapter for a post's detail: each CommentTrendsBean becomes an item_trends_comment
 * row with a circular avatar, the nickname and the comment text. The avatar is loaded from the
 * bean's avatar string. One PicManager per adapter serves every row, and TrendsDetailAdapter
 * subclasses this class without change.
 */
package com.dalvomex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.CommentTrendsBean;
import com.dalvomex.imageloder.PicManager;

import java.util.List;

/**
 * 动态详情的评论列表：头像、昵称、评论内容
 */
public class TrendsMineDetailAdapter extends RecyclerView.Adapter<TrendsMineDetailAdapter.ViewHolder> {

    private List<CommentTrendsBean> mList;
    /**
     * Created with the adapter and shared across all binds, instead of one per row.
     */
    private PicManager mPicManager = new PicManager();

    public TrendsMineDetailAdapter(List<CommentTrendsBean> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trends_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentTrendsBean bean = mList.get(position);
        mPicManager.showCircleImage(bean.getAvatar(), holder.head);
        holder.name.setText(bean.getNickName());
        holder.comment.setText(bean.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView head;
        private TextView name, comment;

        ViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.iv_comment_head);
            name = (TextView) itemView.findViewById(R.id.tv_comment_name);
            comment = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
