/*
 * Shows the user's bank cards in a spaced vertical list. initData must run before initView,
 * because initView hands mList to the adapter. As written, mList is a new empty ArrayList, so the
 * adapter starts with no cards.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.adapter.BankcardAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.BankCardBean;
import com.dalvomex.fragment.Fragment04;

import java.util.ArrayList;
import java.util.List;

public class HaveBankcardActivity extends BaseActivity {
    private TextView mToolbar;
    private RecyclerView mRecyclerView;
    private BankcardAdapter mAdapter;
    private List<BankCardBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_bankcard);
        findViewById();
        initData();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initView() {
        mToolbar.setText("我的银行卡");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The gap between rows comes from the find_item_space dimension, applied through
        // Fragment04's spacing decoration.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.find_item_space);
        mRecyclerView.addItemDecoration(new Fragment04.SpaceItemDecoration(spacingInPixels));
        mRecyclerView.setAdapter(mAdapter = new BankcardAdapter(this, mList));
    }

    public void initData() {
        mList = new ArrayList<BankCardBean>();
    }
}
