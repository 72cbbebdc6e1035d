/*
 * Shows an earnings ranking: onCreateView sets up the list with an adapter over a still-empty
 * mList and posts one request. The response fills mList with rank, nickname and earnings text,
 * then notifies the adapter. The adapter reads rows straight from mList, so the two share that
 * list. getParms and initData are protected, so a subclass can change the request or how rows are
 * built.
 */
package com.dalvomex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.bean.WealthDigg;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 财富排行：收益排行
 */
public class IncomeDiggFragment extends Fragment {

	protected View view;
	protected RecyclerView mRecyclerView;
	// 每行：名次、昵称、排行的数值
	protected List<String[]> mList = new ArrayList<String[]>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_digg, container, false);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_digg);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter is attached before any data arrives, so the later notifyDataSetChanged has
		// an adapter to refresh.
		mRecyclerView.setAdapter(new DiggAdapter());
		initData();
		return view;
	}

	protected RequestParams getParms() {
		String[] keys = {"uid", "cookie"};
		// Credentials are read from BaseApplication's static fields at call time, not from stored
		// preferences.
		String[] value = {BaseApplication.uid, BaseApplication.cookie};
		return ParseJsonUtils.getParms(keys, value);
	}

	protected void initData() {
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = ParseJsonUtils.parseJson(responseInfo.result);
				WealthDigg data = new Gson().fromJson(json, WealthDigg.class);
				if ("success".equals(data.getStatus()) && data.getResData() != null) {
					// Cleared first, so a repeated response replaces the rows instead of appending
					// to them.
					mList.clear();
					for (WealthDigg.resData.mystatus item : data.getResData().getMystatus()) {
						// The rank is the row count plus one at insertion, so the server's order
						// is the ranking: the third item gets "3".
						mList.add(new String[]{"" + (mList.size() + 1), item.getNick_name(), "收益 " + item.getEarnings() + "元"});
					}
					mRecyclerView.getAdapter().notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				BaseApplication.showSnackbar(view, "请求失败");
			}
		};
		BaseApplication.getNetUtils().post(Constants.URL.EARNSORT_RANKING_PATH, getParms(), callBack);
	}

	class DiggAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the row
			// views are looked up on each bind instead of being cached.
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_digg, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			String[] row = mList.get(position);
			((TextView) holder.itemView.findViewById(R.id.tv_digg_rank)).setText(row[0]);
			((TextView) holder.itemView.findViewById(R.id.tv_digg_name)).setText(row[1]);
			((TextView) holder.itemView.findViewById(R.id.tv_digg_value)).setText(row[2]);
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}
	}
}
