/*
 * Shows a pull-to-refresh list of the products whose type is 0, and opens StaffDetailActivity with
 * type 2 when a row is tapped. onCreateView inflates the layout, starts the product-list POST in
 * initData, then builds the layout manager, adapter, scroll callbacks and refresh header in
 * initView. The success callback refills moneyData from the response and only then attaches
 * mAdapter, so rows appear only after a response whose status is "success". A pull-down waits 1800
 * ms, empties the list, repeats the request, scrolls to the top and ends the refresh animation.
 * moneyData is both handed to the adapter and indexed by the click handler.
 */
package com.dalvomex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.activity.StaffDetailActivity;
import com.dalvomex.adapter.MoneyAdapter;
import com.dalvomex.bean.Staff;
import com.dalvomex.customview.CustomUltimateRecyclerview;
import com.dalvomex.enums.ObservableScrollState;
import com.dalvomex.interfaces.ObservableScrollViewCallbacks;
import com.dalvomex.interfaces.RecyclerViewItemCilckLister;
import com.dalvomex.utils.ParseJsonUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's item-click listener; of its ActionMode callbacks, only
 * onCreateActionMode returns true and none does further work.
 */
public class MoneyFragment extends Fragment implements ActionMode.Callback,
		RecyclerViewItemCilckLister {

	private View view;
	
	private LinearLayoutManager mLayoutManager;
	private MoneyAdapter mAdapter;
	/**
	 * Holds only type-0 products from the latest successful response; it is cleared before each
	 * refill and at the start of each pull refresh.
	 */
	private List<Staff.ResData.Products> moneyData = new ArrayList<Staff.ResData.Products>();
	private StoreHouseHeader storeHouseHeader;
	private CustomUltimateRecyclerview mRecyclerview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_staff, container, false);

		// findViewById must come first: initView, refreshingString and the request callback all
		// use mRecyclerview. The callback also uses mAdapter, which initView creates, so the
		// adapter has to exist before any response is handled.
		findViewById();
		initData();
		initView();
		return view;
	}

	protected void findViewById() {
		mRecyclerview = (CustomUltimateRecyclerview) view
				.findViewById(R.id.recyclerView_staff);
		mRecyclerview.setHasFixedSize(false);
	}

	protected void initView() {
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerview.setLayoutManager(mLayoutManager);
		// The adapter is built over moneyData but not attached here; setAdapter happens in
		// onSuccess.
		mAdapter = new MoneyAdapter(moneyData);
		mAdapter.setOnItemClickListener(this);
		mRecyclerview.displayCustomFloatingActionView(false);
		mRecyclerview
				.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

					@Override
					public void onScrollChanged(int scrollY, boolean firstScroll,
							boolean dragging) {

				}

					@Override
					public void onDownMotionEvent() {

					}

					@Override
					public void onUpOrCancelMotionEvent(
							ObservableScrollState observableScrollState) {
						if (observableScrollState == ObservableScrollState.DOWN) {
						} else if (observableScrollState == ObservableScrollState.UP) {
						} else if (observableScrollState == ObservableScrollState.STOP) {
						}
					}
				});
		mRecyclerview.setCustomSwipeToRefresh();
		// Installs the header and the pull handler on mRecyclerview.mPtrFrameLayout, after
		// setCustomSwipeToRefresh on the same view.
		refreshingString();
	}

	private void initData() {
		// Keys and values pair by index, so uid carries BaseApplication.uid and cookie carries
		// BaseApplication.cookie.
		String[] keys = {"uid","cookie"};
		String[] value = {BaseApplication.uid,BaseApplication.cookie};

		RequestParams parms = ParseJsonUtils.getParms(keys, value);
		
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				String json = ParseJsonUtils.parseJson(result);
				
				Gson gson = new Gson();
				Staff data = gson.fromJson(json, Staff.class);
				// Putting the literal first makes a null status count as failure, leaving the list
				// unchanged.
				if("success".equals(data.getStatus())){
					List<Staff.ResData.Products> mData = data.getResData().getProducts();
					
					// Clearing before the loop keeps a repeated request from duplicating rows.
					moneyData.clear();
					for(int i=0;i<mData.size();i++)
					{
						// A null or non-numeric type makes parseInt throw. Example: types
						// "0","2","1","0" keep the first and fourth products, so moneyData ends
						// with two rows.
						switch (Integer.parseInt(mData.get(i).getType())) {
						case 0:
							moneyData.add(mData.get(i));
							break;

						default:
							break;
						}
					}
					mRecyclerview.setAdapter(mAdapter);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure moneyData keeps its prior contents, which are empty if a pull refresh
				// has just cleared them.
				BaseApplication.showSnackbar(view, "请求失败");
			}
		};

		BaseApplication.getNetUtils().post(
				"https://203.0.113.10:3000/apiv1/users/productlist", parms,
				callBack);
	}

	/**
	 * Calls refreshingString only for message code 1; any other code does nothing.
	 */
	Handler changeHeaderHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refreshingString();
				break;
			}
		};
	};

	void refreshingString() {
		// Each call builds a new header and registers it and a new pull handler on the frame
		// layout.
		storeHouseHeader = new StoreHouseHeader(getActivity());
		storeHouseHeader.initWithString("Tai Hui");
		mRecyclerview.mPtrFrameLayout.setHeaderView(storeHouseHeader);
		mRecyclerview.mPtrFrameLayout.addPtrUIHandler(storeHouseHeader);
		mRecyclerview.mPtrFrameLayout.autoRefresh(false);
		mRecyclerview.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout,
					View content, View header) {
				// A pull may start only when the content can no longer scroll upward.
				return PtrDefaultHandler
						.checkContentCanBePulledDown(ptrFrameLayout, content,
								header);
			}

			public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
				ptrFrameLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The old rows are removed and the adapter told at once; new rows arrive
						// only through onSuccess.
						moneyData.clear();
						mAdapter.notifyDataSetChanged();
						initData();
						mLayoutManager.scrollToPosition(0);
						// The animation ends right after the request is sent, not when its
						// response comes back.
						mRecyclerview.mPtrFrameLayout.refreshComplete();
						changeHeaderHandler.sendEmptyMessageDelayed(0, 500);
					}
				}, 1800);
			}
		});
	}
	
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {

	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes the filtered moneyData; in the example above, position 1 is the second
		// type-0 product, not the second product in the response.
		Staff.ResData.Products data = moneyData.get(position);
		
		Intent intent = new Intent(getActivity(),StaffDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		// The detail screen receives type 2 from this list, 1 from SchoolFragment and 0 from
		// StaffFragment.
		bundle.putSerializable("type", 2);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
}
