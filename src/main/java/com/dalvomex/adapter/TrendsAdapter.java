/*
 * Lists trend posts through an UltimateViewAdapter, one item_trends row per Trends.ResData.Status.
 * Avatar, name and company on each row come from static BaseApplication fields, so every row shows
 * the same values. Content, time, image and the like and comment counts come from the post itself.
 * Sticky header ids come from each post's uid through getItem. Row clicks go to the listener set
 * through setOnItemClickListener, which each ViewHolder receives when it is created, and avatar
 * clicks open MyProfileActivity.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.activity.MyProfileActivity;
import com.dalvomex.bean.Trends;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.interfaces.RecyclerViewItemCilckLister;
import com.dalvomex.utils.DataCompare;
import com.dalvomex.view.UltimateRecyclerviewViewHolder;

import java.util.List;

public class TrendsAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    private List<Trends.ResData.Status> statusList;
    private RecyclerViewItemCilckLister mItemClickListener;
    private Context mContext;
    /**
     * One PicManager loads both avatar and post images for every row.
     */
    private PicManager mPicManager;


    public TrendsAdapter(Context context, List<Trends.ResData.Status> resData) {
        mContext = context;
        this.statusList = resData;
        mPicManager = new PicManager();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trends, parent, false);
        // The listener is copied into the holder here, so setOnItemClickListener must be called
        // before rows are created for those rows to report clicks.
        ViewHolder vh = new ViewHolder(v, mItemClickListener);
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getItemCount()) {
            Trends.ResData.Status bean = statusList.get(position);
            mPicManager.showCircleImage(BaseApplication.avatar, ((ViewHolder) holder).head);
            ((ViewHolder) holder).name.setText(BaseApplication.nickName);
            ((ViewHolder) holder).company.setText(BaseApplication.company);
            ((ViewHolder) holder).content.setText(bean.getContent());
            // A positive day count shows the count with a days-ago suffix; zero or less shows a
            // clock time.
            long day = DataCompare.dataCompare(bean.getCreateTime());
            if (day > 0) {
                ((ViewHolder) holder).time.setText(day + "天前");
            } else {
                // Adds 8 to the two-digit hour at index 11 (mod 24) and appends ":mm" from index 13. For
                // example, hour "01" with ":30" shows "9:30", with no leading zero.
                int i = (Integer.parseInt(bean.getCreateTime().substring(11, 13)) + 8) % 24;
                ((ViewHolder) holder).time.setText(i + bean.getCreateTime().substring(13, 16));
            }
            ((ViewHolder) holder).image.setImageDrawable(null); // 无图的动态不留上一行的图
            mPicManager.showTrendPic(bean.getImage_url(), ((ViewHolder) holder).image);
            // Counts arrive as strings; exactly "0" shows a placeholder label in place of the
            // number.
            if ("0".equals(bean.getLike_count())) {
                ((ViewHolder) holder).tv_like.setText("点赞");
            } else {
                ((ViewHolder) holder).tv_like.setText(bean.getLike_count());
            }
            // The comment count follows the same rule.
            if ("0".equals(bean.getComment_count())) {
                ((ViewHolder) holder).tv_comment.setText("评论");
            } else {
                ((ViewHolder) holder).tv_comment.setText(bean.getComment_count());
            }
            ((ViewHolder) holder).head.setOnClickListener(new HeadOnClickListener(position));
        }

    }

    @Override
    public int getAdapterItemCount() {
        // statusList must not be null.
        return statusList.size();
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps the given view in a plain UltimateRecyclerviewViewHolder, with none of the row
        // fields looked up.
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * toggleSelection, setSelected and clearSelection only delegate to the base class.
     */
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
    public long generateHeaderId(int position) {
        // Uses the char code of the uid's first character, so neighbouring posts whose uids start
        // with the same character share a header; a uid starting with 'a' gives 97.
        return getItem(position).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        //inflate the header layout and pass it to view holder
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stick_header_item, viewGroup, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    public void setOnItemClickListener(RecyclerViewItemCilckLister listener) {
        mItemClickListener = listener;
    }

    /**
     * Out-of-range positions return an empty string and do not throw.
     */
    public String getItem(int position) {
        return position < statusList.size() ? statusList.get(position).getUid() : "";
    }

    class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        private ImageView head, image, iv_like;
        private TextView name, company, content, time, tv_like, tv_comment;
        private RecyclerViewItemCilckLister mCilckLister;

        public ViewHolder(View itemView, RecyclerViewItemCilckLister itemCilckLister) {
            super(itemView);
            mCilckLister = itemCilckLister;
            head = (ImageView) itemView.findViewById(R.id.iv_head_trends);
            name = (TextView) itemView.findViewById(R.id.tv_trends_name);
            company = (TextView) itemView.findViewById(R.id.tv_trends_company);
            content = (TextView) itemView.findViewById(R.id.tv_trends_content);
            time = (TextView) itemView.findViewById(R.id.tv_trends_time);
            image = (ImageView) itemView.findViewById(R.id.iv_trends_image);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_trend_like);
            tv_like = (TextView) itemView.findViewById(R.id.tv_trends_like);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_trend_comment);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCilckLister != null) {
                // getPosition gives the holder's position at the time of the click.
                mCilckLister.onItemClick(v, getPosition());
            }
        }
    }

    class HeadOnClickListener implements View.OnClickListener {

        private int position;

        public HeadOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Every avatar opens the same profile screen through BaseApplication.goIntent.
            BaseApplication.goIntent(mContext, MyProfileActivity.class);
        }
    }


}
