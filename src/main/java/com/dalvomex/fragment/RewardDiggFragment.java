/*
 * Loads the reward ranking and fills the list and adapter inherited from IncomeDiggFragment. A
 * form post sends the inherited parameters to the award-ranking path; the callback parses the
 * reply and rebuilds the list. A failed request only shows a snackbar and leaves the old rows in
 * place.
 */
package com.dalvomex.fragment;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.bean.RewardDigg;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.ParseJsonUtils;

/**
 * 财富排行：奖励排行
 */
public class RewardDiggFragment extends IncomeDiggFragment {

	@Override
	protected void initData() {
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The raw body goes through ParseJsonUtils first, and Gson then maps the result to
				// RewardDigg.
				String json = ParseJsonUtils.parseJson(responseInfo.result);
				RewardDigg data = new Gson().fromJson(json, RewardDigg.class);
				// Rows are replaced only when the status is "success" and resData is present; any
				// other reply keeps the current list.
				if ("success".equals(data.getStatus()) && data.getResData() != null) {
					mList.clear();
					for (RewardDigg.resData.mystatus item : data.getResData().getMystatus()) {
						// Rank comes from the list size before each add, so it starts at 1 after
						// the clear: three items give "1", "2" and "3", and an award of 12 shows
						// as "奖励 12元".
						mList.add(new String[]{"" + (mList.size() + 1), item.getNick_name(), "奖励 " + item.getAward() + "元"});
					}
					mRecyclerView.getAdapter().notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				BaseApplication.showSnackbar(view, "请求失败");
			}
		};
		BaseApplication.getNetUtils().post(Constants.URL.AWARDSORT_RANKING_PATH, getParms(), callBack);
	}
}
