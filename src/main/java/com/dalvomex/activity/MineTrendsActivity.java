/*
 * Lists the current user's posts and reloads them from the server on every onResume, so the list
 * is fetched again whenever the screen returns to the foreground. The parsed reply is kept in data
 * and shared with onItemClick. onItemClick gathers the tapped post, its comments and a reduced
 * user list and passes them to TreadsDetailMineActivity. Each successful load replaces the
 * adapter.
 */
package com.dalvomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.TrendsAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.Trends;
import com.dalvomex.interfaces.RecyclerViewItemCilckLister;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的动态
 */
public class MineTrendsActivity extends BaseActivity implements RecyclerViewItemCilckLister {

    private TextView mToolbar;
    private RecyclerView mRecyclerView;
    private TrendsAdapter mAdapter;
    /**
     * Last parsed reply. Click positions index into its status list, so it must match the list
     * currently shown.
     */
    private Trends data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_trends);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initView() {
        mToolbar.setText("我的动态");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first load happens here rather than in initView.
        initData();
    }

    private void initData() {
        String[] keys = {"uid", "cookie"};
        String[] value = {BaseApplication.uid, BaseApplication.cookie};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = ParseJsonUtils.parseJson(responseInfo.result);
                data = new Gson().fromJson(json, Trends.class);
                // A success status with a non-null post list gets a new adapter; anything else
                // shows the no-posts message and leaves any previous adapter in place.
                if ("success".equals(data.getStatus()) && data.getResData().getStatus() != null) {
                    mAdapter = new TrendsAdapter(MineTrendsActivity.this, data.getResData().getStatus());
                    // The activity is registered as the click listener, so taps arrive in
                    // onItemClick below.
                    mAdapter.setOnItemClickListener(MineTrendsActivity.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    showSnackbar(mToolbar, "暂无动态");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post(Constants.URL.MYSTATUS, parms, callBack);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the same status list that was handed to the adapter.
        Trends.ResData.Status status = data.getResData().getStatus().get(position);
        ArrayList<Trends.ResData.Comments> commentses = new ArrayList<>();
        // Comments for all posts arrive together, and only those whose statusId equals this post's
        // id are kept; for example, post 7 keeps the comments with statusId 7. With no comments in
        // the reply the list is empty.
        if (data.getResData().getComments() != null) {
            for (Trends.ResData.Comments comment : data.getResData().getComments()) {
                if (status.getId().equals(comment.getStatusId())) {
                    commentses.add(comment);
                }
            }
        }
        // Every user in the reply is included, not only those on this post, each reduced to a map
        // of uid, avatar and nickName.
        ArrayList<HashMap<String, Object>> list2 = new ArrayList<>();
        if (data.getResData().getUsers() != null) {
            for (Trends.ResData.User user : data.getResData().getUsers()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", user.getUid());
                map.put("avatar", user.getAvatar());
                map.put("nickName", user.getNick_name());
                list2.add(map);
            }
        }
        Intent intent = new Intent(this, TreadsDetailMineActivity.class);
        // These extras are serialized into the Intent, so the post, comment and map types must be
        // serializable for the launch to succeed.
        intent.putExtra("data", status);
        intent.putExtra("commentses", commentses);
        intent.putExtra("list2", list2);
        startActivity(intent);
    }
}
