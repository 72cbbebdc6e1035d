/*
 * Builds the discover screen: a list of four fixed entries whose taps open other screens, or open
 * the login screen first for entries that need an account. initView fills mList through initData
 * before the adapter is created, because the adapter is built on that list. The click listener
 * maps each tapped position back to an entry by the order in which initData added it.
 * SpaceItemDecoration adds a fixed gap above every row except the first.
 */
package com.dalvomex.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.activity.FriendCircleActivity;
import com.dalvomex.activity.LatestEventsActivity;
import com.dalvomex.activity.LoginActivity;
import com.dalvomex.activity.NearbyPeopleActivity;
import com.dalvomex.adapter.FindRecyclerAdapter;
import com.dalvomex.base.BaseFragment;
import com.dalvomex.bean.FindItemBean;
import com.dalvomex.utils.IsLogin;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面
 */
public class Fragment04 extends BaseFragment{

    private View mView;
    private TextView mToolbar;
    private RecyclerView mRecyclerView;
    private FindRecyclerAdapter mAdapter;
    private List<FindItemBean> mList;
    private TextView mBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment04, container, false);
        findViewById();
        initView();
        return mView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts and ends under the same "fragmentFind" name in onResume and onPause,
        // so the two strings must stay equal.
        MobclickAgent.onPageStart("fragmentFind");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("fragmentFind");
    }
    @Override
    protected void findViewById() {
        mToolbar = (TextView) mView.findViewById(R.id.tv_toolbar);
        mBack = (TextView) mView.findViewById(R.id.tv_back);
        mRecyclerView=(RecyclerView)mView.findViewById(R.id.find_recyclerview);
    }

    @Override
    protected void initView() {
        mToolbar.setText("发现");
        mBack.setVisibility(View.GONE);
        // Must run before the adapter is created below, since mList is null until initData assigns
        // it.
        initData();
        //添加布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加分割线的高度
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.find_item_space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mAdapter = new FindRecyclerAdapter(getActivity(),mList);
        mRecyclerView.setAdapter(mAdapter);
        // Positions follow the order in initData: 0 is the friend circle, 1 latest events, 2
        // nearby people and 3 groups.
        mAdapter.setOnItemClickLitener(new FindRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view,final int position) {
                // 最新活动
                if (position == 1){
                    // Latest events opens without any login check.
                    GoIntent(getActivity(), LatestEventsActivity.class);
                    // 群组
                }else if (position == 3){
                    // For groups only a snackbar message appears and no screen opens, whether or
                    // not the user is logged in.
                    BaseApplication.showSnackbar(mView,"该功能工程师正在筑造中");
                    // 朋友圈、附近的人跳转需要登陆
                } else if (!IsLogin.isLogin()){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Only 0 and 2 can arrive here, because 1 and 3 were handled above, so the
                    // switch has no case for them.
                    switch ( position ){
                        case 0: // 朋友圈
                            GoIntent(getActivity(),FriendCircleActivity.class);
                            break;
                        case 2: // 附近的人
                            GoIntent(getActivity(), NearbyPeopleActivity.class);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Adds rows in display order, each with an icon string, a title string id and the same arrow
     * drawable; rows 2 and 3 use the constructor that also takes a hint string id.
     */
    protected void initData() {
        mList = new ArrayList<>();
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.circleoffriends_icon),
                R.string.find_item_trends,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.news_icon),
                R.string.find_item_new,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.nearby_icon),
                R.string.find_item_nearby,R.string.find_item_nearby_hint,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.group_icon),
                R.string.find_item_group,R.string.find_item_group_hint,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
    }
    /**
     * Gives every row except the first a top offset of space pixels, so gaps fall only between
     * rows and never above the list. With space 12, rows 1 to 3 each get 12 px above them and row
     * 0 gets none.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // RecyclerView resets outRect to zero before each call, so leaving it untouched for
            // position 0 means that row has no offset.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;

        }
    }
}
