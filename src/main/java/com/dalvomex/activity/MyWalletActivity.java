/*
 * Shows the wallet screen: four menu rows plus balance, today's income and total income figures,
 * all built from two chained server queries. initOrderData sums the amounts of orders whose status
 * is neither "0" nor "2" and writes that sum into the balance view. It then calls initTotalPay,
 * which adds total pay and earnings on top of the balance already shown. The TextView texts act as
 * running state, since later steps parse them back into doubles. onRestart adjusts the figures
 * from flags that other screens leave in the "ISsuccess" preferences, clears those flags and
 * reruns the query chain.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.FindRecyclerAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.FindItemBean;
import com.dalvomex.bean.MyOrderBean;
import com.dalvomex.bean.TotalPay;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.log.LogUtil;
import com.dalvomex.refresh.DividerItemDecoration;
import com.dalvomex.utils.ParseJsonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's row-click callback so that taps on the four menu rows reach
 * onItemClick.
 */
public class MyWalletActivity extends BaseActivity implements
		FindRecyclerAdapter.OnItemClickLitener {
	private TextView mToolbar;
	private RecyclerView mRecyclerView;
	private FindRecyclerAdapter mAdapter;

	private LinearLayout withdrawal;// 提现

	private List<FindItemBean> mList;
	/**
	 * Holds the most recently parsed order-list response; each successful query replaces it.
	 */
	private MyOrderBean data;

	private TextView mAmount;// 账户余额
	private TextView mTodayIncome;
	private TextView mAllIncome;

	/**
	 * Created in initData and used by onRestart and both callbacks, so initData must run before
	 * any of them.
	 */
	private DecimalFormat df;

	/**
	 * Accumulates order amounts across loop iterations. It must be zero before each initOrderData
	 * call, otherwise the new sum is added to the old one; onRestart resets it for this reason.
	 */
	double amountAll = 0;
	/**
	 * totalPay and earning_pay keep the last values from the total-pay query and are passed to the
	 * order screen. They stay 0 until that query succeeds.
	 */
	double totalPay = 0;
	double earning_pay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		findViewById();
		// initData must come before initView because the adapter is built from mList.
		// initOrderData runs last because its callbacks write into the views found above.
		initData();
		initView();
		initOrderData();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		mRecyclerView = (RecyclerView) findViewById(R.id.wallet_recyclerview);
		mAmount = (TextView) findViewById(R.id.tv_wallet_amonut);
		mTodayIncome = (TextView) findViewById(R.id.tv_wallet_todayIncome);
		mAllIncome = (TextView) findViewById(R.id.tv_wallet_allIncome);
	}

	@Override
	protected void initView() {
		LogUtil.i("3", "uid111=" + BaseApplication.uid);
		mToolbar.setText("我的钱包");
		// 设置RecyclerView布局
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView
				.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
		mAdapter = new FindRecyclerAdapter(this, mList);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickLitener(this);
	}

	protected void initData() {
		// At most two decimals, no grouping, and a Locale.US period separator, so that
		// Double.parseDouble can read the formatted text back later. For example, 3.456 becomes
		// "3.46" and 3.0 becomes "3".
		df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		mList = new ArrayList<>();

		// Row order must match the positions in onItemClick: 0 withdrawal, 1 bank card, 2 orders,
		// 3 security center.
		mList.add(new FindItemBean(getResources().getString(
				R.string.withdrawal_icon), R.string.withdrawal,
				getResources().getDrawable(R.drawable.arrow_icon)));
		mList.add(new FindItemBean(getResources().getString(
				R.string.bankcard_icon), R.string.bankcard,
				getResources()
						.getDrawable(R.drawable.arrow_icon)));
		mList.add(new FindItemBean(getResources().getString(R.string.order_icon),
				R.string.order,
				getResources()
						.getDrawable(R.drawable.arrow_icon)));
		mList.add(new FindItemBean(getResources().getString(
				R.string.securitycenter_icon), R.string.securitycenter,
				getResources()
						.getDrawable(R.drawable.arrow_icon)));

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// All values default to empty strings when they are absent. The three amounts are read
		// once here, so the later branches use these captured strings and not what the IS_SUCCESS
		// branch writes.
		SharedPreferences sp = getSharedPreferences("ISsuccess",
				Context.MODE_PRIVATE);
		String amount_with = sp.getString("amount_with", "");
		String totalPay=sp.getString("totalPay", "");
		String earning_pay=sp.getString("earning_pay", "");
		String uid = sp.getString("uid", "");

		LogUtil.i("3", "IS_SUCCESS=" + sp.getBoolean("IS_SUCCESS", false));
		LogUtil.i("3", "amount_with=" + amount_with);
		// The adjustments apply only when the uid stored with the flags matches the current
		// session uid.
		if (BaseApplication.uid.equals(uid)) {
			// After a completed withdrawal, amount_with is subtracted from the displayed balance.
			// For example, "150" minus "50" shows "100". Both income views are then zeroed and the
			// stored totals are reset to "0.0". amount_with must hold a number here.
			if (sp.getBoolean("IS_SUCCESS", false)) {
				LogUtil.i("3", "11111111111111111");
				mAmount.setText(df.format(Double.parseDouble(mAmount.getText()
						.toString()) - Double.parseDouble(amount_with)));
				mTodayIncome.setText("0");
				mAllIncome.setText("0");
				SharedPreferences sp1 = getSharedPreferences("ISsuccess",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp1.edit();
				editor.putBoolean("IS_SUCCESS", false);
				editor.putString("totalPay", "0.0");
				editor.putString("earning_pay", "0.0");
				editor.commit();
			}
			// Runs only when totalPay is non-empty. earning_pay is added to the balance and to
			// total income, and totalPay plus earning_pay is added to today's income. For example,
			// today "10" with totalPay "5" and earning_pay "2" shows "17".
			if (sp.getBoolean("IS_SHUHUI", false)&&(totalPay!=null&&!"".equals(totalPay))) {
				LogUtil.i("3", "2222222222222222222222");
			  LogUtil.i("3", "totalPay="+totalPay);
			  LogUtil.i("3", "earning_pay="+earning_pay);
			  mAmount.setText(df.format(Double.parseDouble(mAmount.getText().toString())
                      + Double.parseDouble(earning_pay)));
			  mTodayIncome.setText(df.format(Double.parseDouble(mTodayIncome.getText().toString())
                      + Double.parseDouble(totalPay)+Double.parseDouble(earning_pay)));
			  mAllIncome.setText(df.format(Double.parseDouble(mAllIncome.getText().toString())
                      + Double.parseDouble(earning_pay)));
			}
		}
		// Both flags are cleared whether or not the uid matched, so an old flag cannot be applied
		// on a later restart.
		SharedPreferences sp1 = getSharedPreferences("ISsuccess",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp1.edit();
		editor.putBoolean("IS_SUCCESS", false);
        editor.putBoolean("IS_SHUHUI", false);
		editor.commit();
		// 重新查询服务器上的余额，以便于传给下一个界面的是最新数据
		amountAll = 0;
		// When this query succeeds with a non-null order list, it overwrites the balance adjusted
		// above with a fresh order sum plus totals.
		initOrderData();
	}

	/**
	 * 查询所有的订单，并且计算出总价格
	 */
	private void initOrderData() {
		// Session uid and cookie come from BaseApplication and are sent as the only parameters.
		String[] keys = { "uid", "cookie" };
		String[] value = { BaseApplication.uid, BaseApplication.cookie };
		RequestParams parms = ParseJsonUtils.getParms(keys, value);
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String json = ParseJsonUtils.parseJson(result);
				LogUtil.i("3", "json=" + json);
				Gson gson = new Gson();
				data = gson.fromJson(json, MyOrderBean.class);
				// On a non-success status, or when the order list is null, the balance text is
				// left as it was and only the dialog is closed.
				if ("success".equals(data.getStatus())) {
					if (data.getResData().getOrders() != null) {
						for (int i = 0; i < data.getResData().getOrders()
								.size(); i++) {
							// Orders with status "0" or "2" are skipped. For amounts 100 (status
							// "1"), 50 (status "0") and 30 (status "3"), amountAll becomes 130.
							if (!"0".equals(data.getResData().getOrders()
									.get(i).getStatus())
									&& !"2".equals(data.getResData()
											.getOrders().get(i).getStatus())) {
								amountAll = amountAll
										+ Double.parseDouble(data.getResData()
												.getOrders().get(i).getAmount());
								LogUtil.i("3", "amountAll=" + amountAll);
								LogUtil.i(
										"3",
										"Double.parseDouble(data.getResData().getOrders().get(i).getAmount())="
												+ Double.parseDouble(data
														.getResData()
														.getOrders().get(i)
														.getAmount()));
							}
						}

						mAmount.setText(df.format(amountAll));
						// 再把总支付和收益加到余额上
						initTotalPay();
					}
					MyProgressDialog.closeDialog();
				} else {
					MyProgressDialog.closeDialog();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyProgressDialog.closeDialog();
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/myorderlist", parms,
				callBack);
	}

	/**
	 * 查询总支付和收益，并且加到余额上
	 */
	private void initTotalPay() {
		String[] keys = { "uid", "cookie" };
		String[] value = { BaseApplication.uid, BaseApplication.cookie };
		RequestParams parms = ParseJsonUtils.getParms(keys, value);
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String json = ParseJsonUtils.parseJson(result);
				// Parsing proceeds only when the JSON contains "id" followed by more characters.
				// Otherwise, split drops the trailing empty piece and the array length stays 1.
				String[] arr = json.split("id");
				if (arr.length > 1) {
					LogUtil.i("3", "json=" + json);
					Gson gson = new Gson();
					TotalPay data = gson.fromJson(json, TotalPay.class);
					if ("success".equals(data.getStatus())
							&& data.getResData() != null) {
						// Only the first record of resData is read, so the list must not be empty.
						totalPay = Double.parseDouble(data.getResData().get(0)
								.getTotal_pay());
						earning_pay = Double.parseDouble(data.getResData()
								.get(0).getEarning_pay());
						LogUtil.i("3", "totalPay=" + totalPay);
						LogUtil.i("3", "earning_pay=" + earning_pay);
						LogUtil.i("3", "(amountAll + earning_pay)="
								+ (amountAll + earning_pay));
						LogUtil.i("3", "(totalPay + earning_pay)="
								+ (totalPay + earning_pay));
						// Adds onto the order sum just displayed. For example, "130" plus totalPay
						// 5 plus earning 2 shows "137".
						double dou_amountAll = Double.parseDouble(mAmount
								.getText().toString()) + totalPay + earning_pay;
						mAmount.setText(""+df.format(dou_amountAll));
						// These two values skip df, so they show as plain double strings such as
						// "7.0". onRestart can still parse them back.
						mTodayIncome.setText("" + (totalPay + earning_pay));
						mAllIncome.setText("" + earning_pay);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyProgressDialog.closeDialog();
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/totalpay", parms, callBack);
	}

	@Override
	public void onItemClick(View view, int position) {
		switch (position) {
		case 0:
     		Intent intent1 = new Intent(this, WithdrawActivity.class);
     		// The withdrawal screen receives today's income text under the key "mAmount", not the
     		// balance.
     		intent1.putExtra("mAmount", mTodayIncome.getText().toString());
			startActivity(intent1);
			break;
		case 1:
			GoIntent(this, NoBankcardActivity.class);
			break;
		case 2:
			Intent intent = new Intent(this, MyOrderActivity.class);
			// Sent as strings such as "5.0", or "0.0" if the total-pay query has not yet
			// succeeded.
			intent.putExtra("totalPay", "" + totalPay);
			intent.putExtra("earning_pay", "" + earning_pay);
			startActivity(intent);
			break;
		case 3:
			GoIntent(this, SecurityCenterActivity.class);
			break;
		default:
			break;
		}
	}
}
