/*
 * Invite-friends screen listing recommended people in a vertical list with dividers. The entries
 * are three fixed entries built in initData, each with a name, a masked phone number and the
 * amount "100". A share label is shown in the toolbar and wired to onClick.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.adapter.RecommendedPeopleAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.RecommendedPeopleBean;
import com.dalvomex.refresh.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推荐(邀请好友)
 */
public class MyRecommendActivity extends BaseActivity implements View.OnClickListener{
	private TextView mToolbar,mShare;
	private RecyclerView mRecyclerView;
	private List<RecommendedPeopleBean> mList;
	private RecommendedPeopleAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommend);
		
		findViewById();
		// initData must run before initView, because initView builds the adapter from mList, which
		// would otherwise still be null.
		initData();
		initView();
	}
	
	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		
		mShare = (TextView) findViewById(R.id.tv_toolbar_right);
		
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		
		mShare.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mToolbar.setText("邀请好友");
		mShare.setVisibility(View.VISIBLE);
		mShare.setText("分享");
		
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
		// The list is fixed once passed to the adapter, and nothing later changes mList.
		mRecyclerView.setAdapter(mAdapter = new RecommendedPeopleAdapter(this, mList));
	}
	
	private void initData(){
		RecommendedPeopleBean bean1 = new RecommendedPeopleBean("张三", "130****0001", "100");
		RecommendedPeopleBean bean2 = new RecommendedPeopleBean("李四", "150****0002", "100");
		RecommendedPeopleBean bean3 = new RecommendedPeopleBean("王五", "180****0003", "100");
		
		mList = new ArrayList<RecommendedPeopleBean>();
		mList.add(bean1);
		mList.add(bean2);
		mList.add(bean3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toolbar_right:
			break;
		}
	}
}
