/*
 * Binds a list of status posts into trend cards, filling in each poster's company, nickname and
 * avatar by matching the post's uid against the two lookup lists given to the constructor. Ids of
 * liked posts live in the "likeCount" shared preferences under "set". The constructor reads that
 * set once, and each bind shows a selected like icon when the post's id is in it. Tapping the like
 * area sends the status id with the stored uid and cookie. On a "success" reply the adapter bumps
 * that post's like count, refreshes the list, and adds the id to both the stored set and the
 * in-memory one. Tapping the avatar opens the user's own profile or a friend's detail screen.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.activity.FriendsDatumActivity;
import com.dalvomex.activity.MyProfileActivity;
import com.dalvomex.bean.Success;
import com.dalvomex.bean.Trends;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.interfaces.RecyclerViewItemCilckLister;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.DataCompare;
import com.dalvomex.utils.ParseJsonUtils;
import com.dalvomex.view.UltimateRecyclerviewViewHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrendsFriendAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Trends.ResData.Status> statusList;
    /**
     * The status most recently bound; onBindViewHolder overwrites it on every row, so outside
     * binding it does not point to any particular tapped row.
     */
    private Trends.ResData.Status bean;
    private PicManager mPicManager;
    /**
     * Lookup maps keyed by "uid": this list supplies "company_name", and list2 supplies "nickName"
     * and "avatar" in the same way.
     */
    private List<HashMap<String, Object>> list;
    private List<HashMap<String, Object>> list2;
    private RecyclerViewItemCilckLister mItemClickListener;
    /**
     * Ids of statuses liked on this device, or null when nothing was ever stored; the bind loop
     * checks for null before iterating.
     */
    private Set<String> set;

    public TrendsFriendAdapter(Context context, List<Trends.ResData.Status> resData, List<HashMap<String, Object>> list, List<HashMap<String, Object>> list2) {
        mContext = context;
        statusList = resData;
        this.list = list;
        this.list2 = list2;
        //已点赞的动态id
        set = BaseApplication.getContext().getSharedPreferences("likeCount", Context
                .MODE_PRIVATE).getStringSet
                ("set", null);
        mPicManager=new PicManager();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trends, parent, false);
        ViewHolder vh = new ViewHolder(v, mItemClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position < getItemCount()) {
            bean = statusList.get(position);
            //内容
            ((ViewHolder) holder).content.setText(bean.getContent());
            //时间
            long l = DataCompare.dataCompare(bean.getCreateTime());
            int hours;
            // A positive day count from DataCompare shows as "N天前". Otherwise the hour is taken
            // from characters 11–12 and shifted by 8. For example, "18" with ":05" at 13–15 gives
            // (18 + 8) % 24 = 2 and the text "2:05", since the hour is not zero-padded.
            if (l > 0) {
                ((ViewHolder) holder).time.setText(l + "天前");
            } else {
                //转换为东八区时间
                hours = (Integer.parseInt(bean.getCreateTime().substring(11, 13)) + 8) % 24;

                ((ViewHolder) holder).time.setText(hours + bean.getCreateTime().substring(13, 16));
            }
            //图片
            ((ViewHolder) holder).image.setImageDrawable(null); // 无图的动态不留上一行的图
            mPicManager.showTrendPic(bean.getImage_url(),((ViewHolder)holder).image);
            //公司名
            ((ViewHolder) holder).company.setText("");
            // A map counts as a match when the hashCode of its "uid" equals that of the post's
            // uid, so every entry must have a non-null "uid". The last matching map wins, and the
            // text stays empty when none matches.
            for (int i = 0; i < list.size(); i++) {
                Map map = list.get(i);
                if (map.get("uid").hashCode() == bean.getUid().hashCode()) {
                    ((ViewHolder) holder).company.setText(map.get("company_name").toString());
                }
            }
            ((ViewHolder) holder).name.setText("");
            // Matches the poster the same way for nickname and avatar. A non-null, non-empty
            // avatar shows the head view and loads a circular image; otherwise the head view is
            // hidden.
            for (int i = 0; i < list2.size(); i++) {
                Map map = list2.get(i);
                LogUtil.i("3","map.get(\"uid\")="+map.get("uid"));
                LogUtil.i("3","map.get(\"avatar\")="+map.get("avatar"));
                LogUtil.i("3","bean.getUid()="+bean.getUid());
                if (map.get("uid").hashCode() == bean.getUid().hashCode()) {
                    ((ViewHolder) holder).name.setText(map.get("nickName").toString());
                    if (map.get("avatar") != null && !"".equals(map.get("avatar"))) {
                        ((ViewHolder) holder).head.setVisibility(View.VISIBLE);
                        mPicManager.showCircleImage((String) map.get("avatar"), ((ViewHolder) holder).head);
                    } else {
                        ((ViewHolder) holder).head.setVisibility(View.GONE);
                    }
                }
            }
            //点赞数和评论数
            if ("0".equals(bean.getLike_count())) {
                ((ViewHolder) holder).tv_like.setText("点赞");
            } else {
                ((ViewHolder) holder).tv_like.setText(bean.getLike_count());
            }
            // Counts are compared as strings, so only exactly "0" shows the label text; any other
            // value is displayed as given.
            if ("0".equals(bean.getComment_count())) {
                ((ViewHolder) holder).tv_comment.setText("评论");
            } else {
                ((ViewHolder) holder).tv_comment.setText(bean.getComment_count());
            }
            // The icon is reset to unselected before the lookup, so a recycled row does not keep a
            // selected icon from another post.
            final String id = bean.getId();
            //已点赞的显示选中图标
            ((ViewHolder) holder).iv_like.setImageResource(R.drawable.praise_nor);
            // A null set means no likes were ever saved, and an empty one cannot match, so both
            // leave the unselected icon.
            if (set != null) {
                if (set.size() > 0) {
                    for (String s : set) {
                        if (id.equals(s)) {
                            ((ViewHolder) holder).iv_like.setImageResource(R.drawable.praise_sel);
                        }
                    }
                }
            }
            //头像上点击事件
            ((ViewHolder) holder).head.setOnClickListener(new HeadOnClickListener(position));
            //点赞点击事件
            ((ViewHolder) holder).ll_like.setOnClickListener(new LikeOnClickListener(holder, position));
        }

    }

    @Override
    public int getAdapterItemCount() {
        // Counts data rows only; the base class adds one more for the footer when a load-more view
        // is set.
        return statusList.size();
    }

    /**
     * Used by the base class for the footer types; it wraps the custom load-more view in a plain
     * holder.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Selection calls go to the base class, which only calls notifyItemChanged for that position.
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

    /**
     * The header id is the char code of the first character of the poster's uid, so each uid must
     * be non-empty. The base getHeaderId only calls this for positions below statusList.size(), so
     * getItem's "" fallback is not reached from there.
     */
    @Override
    public long generateHeaderId(int position) {
        return getItem(position).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stick_header_item, viewGroup, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Headers are not bound and show the stick_header_item layout as inflated.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    /**
     * Each holder copies the listener when it is created, so this must be called before rows are
     * created; later calls do not reach holders that already exist.
     */
    public void setOnItemClickListener(RecyclerViewItemCilckLister listener) {
        mItemClickListener = listener;
    }

    /**
     * Returns the poster's uid for a data row, or an empty string for positions past the data,
     * such as the footer.
     */
    public String getItem(int position) {
        if (position < statusList.size())
            return statusList.get(position).getUid();
        else
            return "";
    }

    class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        private RecyclerViewItemCilckLister mCilckLister;
        private TextView content;
        private TextView time;
        private TextView name;
        private ImageView iv_like;
        private LinearLayout ll_like;
        private TextView company;
        private ImageView head;
        private ImageView image;
        private TextView tv_like;
        private TextView tv_comment;

        public ViewHolder(View itemView, RecyclerViewItemCilckLister itemCilckLister) {
            super(itemView);
            mCilckLister = itemCilckLister;
            head = (ImageView) itemView.findViewById(R.id.iv_head_trends);
            name = (TextView) itemView.findViewById(R.id.tv_trends_name);
            company = (TextView) itemView.findViewById(R.id.tv_trends_company);
            content = (TextView) itemView.findViewById(R.id.tv_trends_content);
            time = (TextView) itemView.findViewById(R.id.tv_trends_time);
            image = (ImageView) itemView.findViewById(R.id.iv_trends_image);
            ll_like = (LinearLayout) itemView.findViewById(R.id.ll_trend_like);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_trend_like);
            tv_like = (TextView) itemView.findViewById(R.id.tv_trends_like);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_trend_comment);
            //绑定监听器
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCilckLister != null) {
                // getPosition is read at click time, unlike the like and head listeners, which
                // keep the position from bind time.
                mCilckLister.onItemClick(v, getPosition());
            }
        }
    }

    // 点赞点击事件
    class LikeOnClickListener implements View.OnClickListener {
        private int position;
        private RecyclerView.ViewHolder holder;

        public LikeOnClickListener(RecyclerView.ViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // 发送点赞请求
            Trends.ResData.Status bean = statusList.get(position);
            // The position was fixed when the row was bound, so it must still index the same
            // status in statusList when tapped.
            String id = bean.getId();
            initData(holder, id);
        }
    }

    //头像上点击事件
    class HeadOnClickListener implements View.OnClickListener {
        private int position;

        public HeadOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //自己的头像
            if (statusList.get(position).getUid().equals(BaseApplication.uid)) {
                BaseApplication.goIntent(mContext, MyProfileActivity.class);
            } else {
                // Another user's avatar passes the whole Status under "friends" together with type
                // 2. The user's own avatar, matched against BaseApplication.uid, opens
                // MyProfileActivity instead.
                Intent intent = new Intent(BaseApplication.getContext(), FriendsDatumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("friends", statusList.get(position));
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    // 网络请求
    private void initData(final RecyclerView.ViewHolder holder, final String statusId) {
        LogUtil.i("3","statusId="+statusId);
        // Keys and values are paired by index, so the two arrays must keep the same length and
        // order.
        String[] key = new String[]{"uid", "cookie", "status_id"};
        String[] value = new String[]{BaseApplication.uid, BaseApplication.cookie, statusId};
        RequestParams parms = ParseJsonUtils.getParms(key, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String s = ParseJsonUtils.parseJson(result);
                Gson gson = new Gson();
                Success fromJson = gson.fromJson(s, Success.class);
                // Only a "success" status changes the row; any other reply, or a failed request,
                // leaves it as it was.
                String status = fromJson.getStatus();
                if ("success".equals(status)) {
                    ((ViewHolder) holder).iv_like.setImageResource(R.drawable.praise_sel);
                    //点赞数，取被点赞的那条动态
                    Trends.ResData.Status liked = bean;
                    // Looks up the liked status by id because bean holds whichever row was bound
                    // last, which need not be the tapped one; the last match wins.
                    for (Trends.ResData.Status item : statusList) {
                        if (statusId.equals(item.getId())) {
                            liked = item;
                        }
                    }
                    // The stored count must parse as an integer. For example, "4" becomes "5" both
                    // on screen and in the Status, so later rebinds show the new value.
                    int i = Integer.parseInt(liked.getLike_count());
                    LogUtil.i("3","count="+i);
                    ((ViewHolder) holder).tv_like.setText((i + 1) + "");
                    liked.setLike_count((i + 1) + ""); // 重新绑定时显示新的点赞数
                    notifyDataSetChanged();

                    //记录已点赞的动态
                    SharedPreferences countSP = BaseApplication.getContext().getSharedPreferences("likeCount", Context.MODE_PRIVATE);
                    // A fresh HashSet is filled from the stored set and written back, because the
                    // SharedPreferences API says the instance returned by getStringSet must not be
                    // modified.
                    Set<String> strings = new HashSet<>();
                    Set<String> saved = countSP.getStringSet("set", null);
                    if (saved != null) {
                        strings.addAll(saved);
                    }
                    strings.add(statusId);
                    // Updating the field means rows bound after this call also show the selected
                    // icon for this id.
                    set = strings;
                    SharedPreferences.Editor edit = countSP.edit();
                    edit.putStringSet("set", strings);
                    edit.commit();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/like", parms, callBack);
    }


}
