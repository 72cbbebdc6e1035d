/*
 * Shows one page of events in a vertical list with dividers. initView sets up the RecyclerView and
 * requests the data at once. The adapter is created only when the reply arrives, so the list stays
 * empty until then. No further pages are ever requested.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.LatestEventRecyclerAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.EventBean;
import com.dalvomex.refresh.DividerItemDecoration;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.ParseJsonUtils;

/**
 * 最新活动
 */
public class LatestEventsActivity extends BaseActivity {

    private TextView mToolbar;
    private RecyclerView mRecyclerView;
    private LatestEventRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_events);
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
        mToolbar.setText("最新活动");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        initData();
    }

    private void initData() {
        String[] keys = {"uid", "cookie", "pageOffset", "pageSize"};
        // pageOffset 0 with pageSize 10 asks for the first ten events only.
        String[] value = {BaseApplication.uid, BaseApplication.cookie, "0", "10"};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = ParseJsonUtils.parseJson(responseInfo.result);
                // Gson maps the whole reply, including status and resData, into one EventBean.
                EventBean eventData = new Gson().fromJson(json, EventBean.class);
                // An adapter is built only for a success status with a non-null product list, so
                // an empty list still counts as data. A failure status or a missing list shows the
                // no-events message instead.
                if ("success".equals(eventData.getStatus()) && eventData.getResData().getProducts() != null) {
                    // The adapter receives the whole bean rather than just the product list.
                    mAdapter = new LatestEventRecyclerAdapter(LatestEventsActivity.this, eventData);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    showSnackbar(mToolbar, "暂无活动");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post(Constants.URL.EVENTLIST_PATH, parms, callBack);
    }
}
