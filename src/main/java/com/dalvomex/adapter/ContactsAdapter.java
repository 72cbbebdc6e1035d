/*
 * Feeds a sticky-header contacts list from a friend-list response. The row count comes from the
 * friend list, while each row's avatar and nickname come from the users list at the same position,
 * so both lists are read in parallel by index. Headers group rows by the first character of the
 * friend uid. Tapping an avatar opens the friend's detail screen with that user entry. Tapping a
 * row reports to the listener held when the row's holder was created.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.activity.FriendsDatumActivity;
import com.dalvomex.bean.FriendListBean;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.interfaces.RecyclerViewItemCilckLister;
import com.dalvomex.view.UltimateRecyclerviewViewHolder;

import java.util.List;

public class ContactsAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The row count comes from this list, but bound data comes from `users` at the same index, so
     * `users` needs at least as many entries.
     */
    private List<FriendListBean.ResData.Friendlist> mFriendList;
    private List<FriendListBean.ResData.Users> users;
    private RecyclerViewItemCilckLister mItemClickListener;
    private PicManager mPicManager;
    public ContactsAdapter(Context context, FriendListBean friendList) {
        mContext = context;
        mFriendList = friendList.getResData().getFriendlist();
        users = friendList.getResData().getUsers();
        mPicManager = new PicManager();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions at or beyond getItemCount() are left unbound.
        if (position < getItemCount()) {
            mPicManager.showCircleImage(users.get(position).getAvatar(),((ViewHolder)holder).image);
            ((ViewHolder) holder).name.setText(users.get(position).getNick_name());
            ((ViewHolder) holder).image.setOnClickListener(new HeadOnClickListener(position));
        }
    }

    /**
     * Captures the position at bind time and passes the matching users entry to the detail screen.
     */
    class HeadOnClickListener implements View.OnClickListener {
        private int position;

        public HeadOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BaseApplication.getContext(), FriendsDatumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friends", users.get(position));
            // Type 1 is passed alongside the serialized user entry to FriendsDatumActivity.
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null friend list gives zero rows instead of an exception.
        int number = 0;
        if (mFriendList != null) {
            number = mFriendList.size();
        }
        //返回这个列表的数量
        return number;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        private RecyclerViewItemCilckLister mCilckLister;
        ImageView image;
        TextView name;

        public ViewHolder(View itemView, RecyclerViewItemCilckLister itemCilckLister) {
            super(itemView);
            mCilckLister = itemCilckLister;
            image = (ImageView) itemView.findViewById(R.id.iv_contacts);
            name = (TextView) itemView.findViewById(R.id.tv_contacts);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCilckLister != null) {
                // Reports the holder's current position to the listener chosen when the holder was
                // built.
                mCilckLister.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false);
        // The listener is captured here, so setOnItemClickListener affects only holders created
        // after it is called.
        ViewHolder vh = new ViewHolder(v, mItemClickListener);
        return vh;
    }

    //创建这个给点击事件的方法
    public void setOnItemClickListener(RecyclerViewItemCilckLister listener) {
        mItemClickListener = listener;
    }

    @Override
    public void toggleSelection(int pos) {
        super.toggleSelection(pos);
    }

    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public void clearSelection(int pos) {
        super.clearSelection(pos);
    }

    @Override
    public long generateHeaderId(int pos) {
        // The header id is the char code of the uid's first character, e.g. "42" gives '4' = 52,
        // so rows whose uids share a first character share a header; pos must be inside the friend
        // list, or charAt(0) on the empty string from getItem throws.
        return getItem(pos).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stick_header_item, parent, false);
        // Headers carry no bound data; they show the inflated layout as-is, since
        // onBindHeaderViewHolder does nothing.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int pos) {
    }
    /**
     * Returns the friend uid at a position, or an empty string past the end of the list.
     */
    public String getItem(int position) {
        if (position < mFriendList.size()) {
            return mFriendList.get(position).getFriend_uid();
        }
        return "";
    }
}
