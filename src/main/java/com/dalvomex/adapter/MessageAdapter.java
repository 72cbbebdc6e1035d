/*
 * Adapter for the message list: each Message is bound into item_message as an avatar image plus
 * name, content and time text. Rows are inflated from the parent's context, so no Context is
 * passed in.
 */
package com.dalvomex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.Message;

import java.util.List;

/**
 * 消息列表：头像、昵称、内容、时间
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<Message> mList;

    public MessageAdapter(List<Message> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = mList.get(position);
        // avatar is an int drawable resource id, loaded directly rather than through an image
        // loader.
        holder.head.setImageResource(message.getAvatar());
        holder.name.setText(message.getName());
        holder.content.setText(message.getContent());
        holder.time.setText(message.getTime());
    }

    @Override
    public int getItemCount() {
        // Size of the list passed in, read live on each call.
        return mList.size();
    }

    /**
     * Caches the four child views of a row, so onBindViewHolder only assigns content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.iv_message_head);
            name = (TextView) itemView.findViewById(R.id.tv_message_name);
            content = (TextView) itemView.findViewById(R.id.tv_message_content);
            time = (TextView) itemView.findViewById(R.id.tv_message_time);
        }
    }
}
