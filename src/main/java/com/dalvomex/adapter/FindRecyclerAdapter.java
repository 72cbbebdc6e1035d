/*
 * Menu-list adapter used by several settings-style screens: each FindItemBean becomes a row of
 * icon, title, a hint or information text, and an arrow drawable. Clicks go to one optional
 * OnItemClickLitener set through setOnItemClickLitener. The click handler reads that listener only
 * when a row is tapped, so it may be set before or after rows are bound.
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
import com.dalvomex.bean.FindItemBean;

import java.util.List;

/**
 * 发现、我、钱包、安全中心等页面的菜单列表：图标、标题、提示或信息、箭头
 */
public class FindRecyclerAdapter extends RecyclerView.Adapter<FindRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private List<FindItemBean> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public FindRecyclerAdapter(Context context, List<FindItemBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.find_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FindItemBean bean = mList.get(position);
        holder.icon.setText(bean.getIcon());
        holder.title.setText(bean.getTitle());
        // A hint of 0 means there is no hint string resource, so the row falls back to the
        // information text; Android never assigns 0 as a resource id.
        if (bean.getHint() != 0) {
            holder.hint.setText(bean.getHint());
        } else {
            holder.hint.setText(bean.getInformation());
        }
        holder.arrow.setImageDrawable(bean.getArrow());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mOnItemClickLitener != null) {
                    // getLayoutPosition is read at tap time instead of capturing the bound
                    // position, so the index stays right if rows shift without a rebind.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView icon;
        TextView title;
        TextView hint;
        ImageView arrow;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (TextView) itemView.findViewById(R.id.tv_find_icon);
            title = (TextView) itemView.findViewById(R.id.tv_find_title);
            hint = (TextView) itemView.findViewById(R.id.tv_find_hint);
            arrow = (ImageView) itemView.findViewById(R.id.iv_find_arrow);
        }
    }
}
