/*
 * Shows the user's saved bank card. During creation, if the application holds a non-empty card
 * number, that number is displayed and also sent with the user's uid and cookie to the card-query
 * endpoint. The bank name field is filled only from a response whose status and result message
 * both report success. With no saved number, the screen keeps its layout defaults and no request
 * is made.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.BankCard;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;

/**
 * 银行卡   获取银行卡信息
 */
public class NoBankcardActivity  extends BaseActivity {

	private TextView mToolbar; // 标题
	
	private TextView cardName; // 银行名字
	private TextView cardNumber; // 银行卡号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_bankcard);
		
		findViewById();
		initView();	

	}

	@Override
	protected void findViewById() {
		
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		
		cardName = (TextView) findViewById(R.id.tv_bank_name);
		cardNumber = (TextView) findViewById(R.id.tv_bank_card);
	}

	@Override
	protected void initView() {
		
		mToolbar.setText("我的银行卡");
		
		// Both null and empty card numbers skip the display and the request, so the name and
		// number fields keep whatever the layout sets.
		if (BaseApplication.card_number!=null && !"".equals(BaseApplication.card_number)){
			cardNumber.setText(BaseApplication.card_number);
			initCardBin(BaseApplication.card_number); // 根据银行卡获取银行bin
		}
		
		
	}


	/**
	 * 连连支付，根据银行卡获取卡bin
	 * 参数：   uid   cookie   cardNo
	 */
	private void initCardBin( String card_number) {

		// The keys array and the value array are passed side by side to getParms, so entry i of
		// one must match entry i of the other; reordering only one array would mislabel the
		// parameters.
		String[] keys = new String[] {
				"uid",
				"cookie",
				"cardNo"
		};
		String[] value = new String[] {
				BaseApplication.uid,
				BaseApplication.cookie,
				card_number
		};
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
				LogUtil.i("3", "jsonffffffffffffffffffffffffffffff=" + json);
				Gson gson = new Gson();
				BankCard data = gson.fromJson(json, BankCard.class);
				// The name is written only when both the status and the result message match; any
				// other reply, and any failure (onFailure is empty), leaves the field as it was
				// with no message to the user.
				if ("success".equals(data.getStatus())) {
					if ("交易成功".equals(data.getResData().getResulsts().getRet_msg())){
						cardName.setText(data.getResData().getResulsts().getBank_name());
					}

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/bankcardquery", parms, callBack);

	}

}
