/*
 * Runs the daily check-in screen. initView copies uid and cookie from BaseApplication, shows the
 * progress dialog and asks the server for the running check-in count, which is kept in checkNumber
 * and shown in days. The button sends a check-in unless a locally saved next-midnight timestamp
 * shows today is already done. A successful check-in saves the next local midnight under
 * "singDate" and adds one to the shown count. Each callback closes the shared progress dialog on
 * success, server error and network failure.
 */
package com.dalvomex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.SignBean;
import com.dalvomex.bean.Success;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;

import java.util.TimeZone;

/**
 * 签到页面
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private Button sign_immediate;
	private TextView sign_number ;
	private String uid;
	private String cookie;
	/**
	 * Day count from the server, kept as a string; null until the count request returns a non-null
	 * value.
	 */
	private String checkNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		title = (TextView)findViewById(R.id.tv_toolbar);
		sign_immediate = (Button)findViewById(R.id.btn_sign);
		sign_number = (TextView) findViewById(R.id.tv_sign_number);
		sign_immediate.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		title.setText("今日签到");	
		uid = BaseApplication.uid;
		cookie = BaseApplication.cookie;
		MyProgressDialog.creatCustomDialog(this, "");
		MyProgressDialog.showDialog();
		initSignNumber();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign://立即签到
			// A count of "0" skips the local date check and always sends the check-in request.
			if ("0".equals(checkNumber)) {
				LogUtil.i("3", "checkNumber111111="+checkNumber);
				MyProgressDialog.creatCustomDialog(this, "");
				MyProgressDialog.showDialog();
				initData();
			}else {
				LogUtil.i("3", "checkNumber22222222222="+checkNumber);
				Long current = System.currentTimeMillis();
				SharedPreferences sp = getSharedPreferences("singDate", MODE_PRIVATE);
				Long zero = sp.getLong("zero", 0);
				LogUtil.i("3", "current="+current);
				LogUtil.i("3", "zero="+zero);
				LogUtil.i("3", "zero111111111="+(zero-current));
				// zero is the saved next-midnight time, so while the current time has not passed
				// it the user has already checked in today. A value of 0 means no check-in was
				// ever saved, and the request goes ahead.
				if ((zero-current>=0)&&(zero!=0)) {
					showSnackbar(title, "今天你已经签到成功,请明天继续哦");
				}else {
					MyProgressDialog.creatCustomDialog(this, "");
					MyProgressDialog.showDialog();
					initData();
				}
				
			}
			break;

		default:
			break;
		}
	}
	
	private void initSignNumber() {
		String[] keys = {"uid","cookie"};
		String[] value = {uid,cookie};
		// ParseJsonUtils.getParms pairs the key and value arrays by index into request parameters.
		RequestParams parms = ParseJsonUtils.getParms(keys, value);
		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				// The raw response goes through ParseJsonUtils.parseJson before Gson reads it, and
				// only the status "success" is treated as a valid count.
				String json = ParseJsonUtils.parseJson(result);
				Gson gson = new Gson();
				SignBean data = gson.fromJson(json, SignBean.class);
				if ("success".equals(data.getStatus())) {
					SignBean.resData resData1 = data.getResData();
					// A null count leaves checkNumber and the label unchanged, but the dialog
					// still closes.
					if (resData1.getCheckNumber()!=null) {
						checkNumber = resData1.getCheckNumber();
						sign_number.setText(checkNumber+"天");
					}
					MyProgressDialog.closeDialog();
				}else {
					MyProgressDialog.closeDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyProgressDialog.closeDialog();
				showSnackbar(title, "请求失败");
			}
		};
		//查询累计签到次数
		BaseApplication.getNetUtils().post("https://203.0.113.2:3000/apiv1/users/check", parms, callBack);
	}

	private void initData() {
		String[] keys = {"uid","cookie"};
		String[] value = {uid,cookie};
		RequestParams parms = ParseJsonUtils.getParms(keys, value);
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();	
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				String json = ParseJsonUtils.parseJson(result);
				Gson gson = new Gson();
				Success data = gson.fromJson(json, Success.class);
				if ("success".equals(data.getStatus())) {
					// 次日零点（本地时区）的时间戳
					long l=System.currentTimeMillis();
			        // Shifts the time into local time by the raw offset, floors it to a whole day,
			        // shifts it back and adds one day. With a +8h offset and l at 10:00 UTC (18:00
			        // local), flooring gives local midnight of that day, which is 16:00 UTC the
			        // previous day; adding 24h gives the next local midnight.
			        long zero=(l+TimeZone.getDefault().getRawOffset())/(24*60*60*1000)*(24*60*60*1000)-TimeZone.getDefault().getRawOffset()+24*60*60*1000;
			        SharedPreferences sp = getSharedPreferences("singDate", MODE_PRIVATE);
			        SharedPreferences.Editor editor = sp.edit();
			        editor.putLong("zero", zero);
			        // commit writes synchronously, so the timestamp is stored before the count and
			        // message are updated.
			        editor.commit();
					LogUtil.i("3", "zero222222222222="+zero);
					// Parses the count, adds one and stores it back: "6" becomes "7" and the label
					// reads "7天". checkNumber must already hold a number.
					sign_number.setText((checkNumber = String.valueOf(Integer.parseInt(checkNumber)+1))+"天");
					MyProgressDialog.closeDialog();
					showSnackbar(title, "签到成功");
				}else {
					MyProgressDialog.closeDialog();
					showSnackbar(title, "签到失败");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				MyProgressDialog.closeDialog();
				showSnackbar(title, "请求失败");
			}
		};
		//签到
		BaseApplication.getNetUtils().post("https://203.0.113.2:3000/apiv1/users/checkupdate", parms, callBack);
	}
	
}
