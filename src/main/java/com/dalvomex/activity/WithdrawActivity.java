/*
 * Shows a withdrawal screen and drives it through a chain of asynchronous POST requests. On
 * creation it opens a progress dialog and fetches a list of region and bank code rows into
 * resData. It fills the amount from the launching intent and, if a card number is stored in
 * BaseApplication, looks up that card's bank name and bankCode. The user picks province, city and
 * branch in wheel dialogs built from resData and from a branch query keyed by bankCode and the
 * chosen city's code. Submitting posts the order, then a second request that zeroes totals,
 * records the result in the "ISsuccess" preferences and finishes on OK.
 */
package com.dalvomex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.dalvomex.bean.BankCard;
import com.dalvomex.bean.BankNameBean;
import com.dalvomex.bean.Code;
import com.dalvomex.bean.Success;
import com.dalvomex.customview.ActionSheetDialog;
import com.dalvomex.customview.BaseAnimatorSet;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.customview.NormalDialog;
import com.dalvomex.interfaces.OnBtnClickL;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;
import com.dalvomex.view.BounceTopEnter;
import com.dalvomex.view.SlideBottomExit;
import com.dalvomex.view.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
	private TextView province;
	private TextView city;
	private TextView bankName;
	private TextView amount,tv_cardNumber,cardName;
	private String cardNumber;
	/**
	 * Stays null until the card lookup in initCardBin succeeds; the branch query and the order
	 * send whatever value it holds then.
	 */
	private String bankCode = null;
	private Button btn_withdaw;
	private TextView mToolbar;
	/**
	 * Null until initCodeData succeeds. Rows with type "1" supply province names, and rows are
	 * matched by province name to list cities and by city name to find a city code.
	 */
	private List<Code.ResData> resData;
	/**
	 * Set only when BaseApplication.name is non-empty, read from the "userInfo" preferences; it is
	 * sent as acctName with the order.
	 */
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		// Opened before the code request starts; each callback of that request closes it, on
		// success or failure alike.
		MyProgressDialog.creatCustomDialog(this, "");
		MyProgressDialog.showDialog();
		// Only starts the request; the views are bound right after, while resData is filled later
		// in the callback.
		initCodeData();
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		btn_withdaw = (Button) findViewById(R.id.btn_withdaw);
		province = (TextView) findViewById(R.id.tv_with_province);
		city = (TextView) findViewById(R.id.tv_with_city);
		bankName = (TextView) findViewById(R.id.tv_with_bankName);
		amount = (TextView) findViewById(R.id.tv_withdraw_amount);
		tv_cardNumber = (TextView) findViewById(R.id.tv_withdraw_cardNumber);
		cardName = (TextView) findViewById(R.id.tv_withdraw_cardName);
		btn_withdaw.setOnClickListener(this);
		findViewById(R.id.el_with_province).setOnClickListener(this);
		findViewById(R.id.el_with_city).setOnClickListener(this);
		findViewById(R.id.el_with_bankName).setOnClickListener(this);
		findViewById(R.id.tv_with_telephone).setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mToolbar.setText("提现");
		// The "mAmount" extra is shown as is; the withdraw click later parses this text with
		// Double.parseDouble.
		amount.setText(getIntent().getStringExtra("mAmount"));
		SharedPreferences sp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		if (null != BaseApplication.name && !"".equals(BaseApplication.name)) {
			userName = sp.getString("name", "");
		}
		// Without a stored card number, cardNumber stays null and the withdraw button shows the
		// no-earnings message instead of submitting.
		if (null != BaseApplication.card_number && !"".equals(BaseApplication.card_number)) {
			cardNumber = BaseApplication.card_number;
			tv_cardNumber.setText(cardNumber);
			initCardBin(cardNumber);
		}
		
		//更改是否支付成功消息
		SharedPreferences sp1 = getSharedPreferences("ISsuccess",
				Context.MODE_PRIVATE);
		// Resets IS_SUCCESS each time the screen opens, so a true flag remains only after
		// updateTotalPay succeeds during this visit.
		SharedPreferences.Editor edit = sp1.edit();
		edit.putBoolean("IS_SUCCESS", false);
		edit.commit();

	}

	/**
	 * Posts uid, cookie and the card number, and on a matching reply writes the card's bank name
	 * into cardName and keeps its bank code for the branch query and the order; any other reply
	 * changes nothing, and a network failure shows a snackbar.
	 */
	private void initCardBin(String cardNumber) {
		String[] keys = { "uid", "cookie", "cardNo" };
		String[] value = { BaseApplication.uid, BaseApplication.cookie,
				cardNumber };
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
				// Both checks must pass: a "success" status with a ret_msg other than "交易成功"
				// leaves cardName and bankCode unchanged.
				if ("success".equals(data.getStatus()) && "交易成功".equals(data.getResData().getResulsts().getRet_msg())) {
					cardName.setText(data.getResData().getResulsts().getBank_name());
					bankCode = data.getResData().getResulsts().getBank_code();
				}
			
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				BaseApplication.showSnackbar(mToolbar, "请求失败");
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/bankcardquery", parms, callBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Collects province names from type "1" rows in resData order; if the code list has not
		// arrived, the click does nothing.
		case R.id.el_with_province:
			if (resData != null) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < resData.size(); i++) {
					if ("1".equals(resData.get(i).getType())) {
						list.add(resData.get(i).getProvince());
					}
				}
				selectProvinceCity(province, list);
			}

			break;
		case R.id.el_with_city:
			// "请选择" is the placeholder text the labels show until a pick is made; while province
			// shows it, no city list is built.
			if ("请选择".equals(province.getText().toString())) {
				showSnackbar(mToolbar, "请先选择省份");
			} else {
				List<String> list_city = new ArrayList<String>();
				for (int i = 0; i < resData.size(); i++) {
					// Every row whose province field equals the chosen label adds its city, so the
					// list follows resData order and keeps duplicates.
					if (province.getText().toString().equals(resData.get(i).getProvince())) {
						list_city.add(resData.get(i).getCity());
					}
				}
				selectProvinceCity(city, list_city);
			}

			break;
		case R.id.el_with_bankName:
			if ("请选择".equals(province.getText().toString())) {
				showSnackbar(mToolbar, "请先选择省份");
			} else if ("请选择".equals(city.getText().toString())) {
				showSnackbar(mToolbar, "请选择市");
			} else {
				MyProgressDialog.creatCustomDialog(this, "");
				MyProgressDialog.showDialog();
				// The branch query needs the city code and bankCode; the dialog opened here is
				// closed by that request's callbacks.
				initBankNameData() ;
			}
			break;
		// Checks run in order (card, amount, province, city, branch) and the first one that fails
		// shows its message and sends nothing; for example, amount "0.5" with a card present stops
		// at the insufficient-amount message.
		case R.id.btn_withdaw:
			LogUtil.i("3", "Double.parseDouble(amount.getText().toString())=" + Double.parseDouble(amount.getText().toString()));
			if (cardNumber == null || "".equals(cardNumber)) {
				showSnackbar(mToolbar, "你还没有赚钱哦，请先购买产品再提现");
			} else if (Double.parseDouble(amount.getText().toString()) < 1) {// 可提现金额为1
				showSnackbar(mToolbar, "可提现金额不足");
			} else if ("请选择".equals(province.getText().toString())) {
				showSnackbar(mToolbar, "请选择开户行所在省");
			} else if ("请选择".equals(city.getText().toString())) {
				showSnackbar(mToolbar, "请选择开户行所在市");
			} else if ("请选择".equals(bankName.getText().toString())) {
				showSnackbar(mToolbar, "请选择开户行支行名称");
			} else {
				MyProgressDialog.creatCustomDialog(this, "");
				MyProgressDialog.showDialog();
				initData();
			}
			break;

		case R.id.tv_with_telephone:
			final ActionSheetDialog dialog1 = new ActionSheetDialog(this)
					.builder();
			dialog1.setTitle("是否拨打客户服务热线");
			dialog1.setCancelable(false);
			dialog1.setCanceledOnTouchOutside(false);
			dialog1.addSheetItem("是", ActionSheetDialog.SheetItemColor.Red,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// ACTION_CALL starts the call without the dialer step, which Android
							// allows only when the app holds the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL);  
							Uri data = Uri.parse("tel:02100000000");  
							intent.setData(data);  
							startActivity(intent);  
						}
					});
			dialog1.addSheetItem("否", ActionSheetDialog.SheetItemColor.Red,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {

						}
					});
			dialog1.show();
			break;
		}
	}

	/**
	 * The wheel listener writes each newly selected item into parent as the user scrolls, so the
	 * label can change before OK is pressed; OK itself only writes the item when the list has
	 * exactly one entry, covering that case even if no selection event fires.
	 */
	private void selectProvinceCity(final TextView parent,
			final List<String> list) {
		View outerView = LayoutInflater.from(this).inflate(
				R.layout.popup_province, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_provinec);
		wv.setOffset(3);
		wv.setItems(list);
		wv.setSeletion(4);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.i("3", "[Dialog]selectedIndex: " + selectedIndex
						+ ", item: " + item);
				parent.setText(item);
			}
		});

		new AlertDialog.Builder(this).setView(outerView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (list.size() == 1) {
							parent.setText(list.get(0));
						}
					}
				}).show();
	}

	/**
	 * Builds the withdrawal order from the picked labels and stored fields, posts it, and on
	 * acceptance hands over to updateTotalPay with the progress dialog still open.
	 */
	private void initData() {
		String cityCode = null;
		// The loop does not break, so when several rows share the city name the last one's code
		// wins; with no match cityCode is sent as null.
		for (int i = 0; i < resData.size(); i++) {
			if (city.getText().toString().equals(resData.get(i).getCity())) {
				cityCode = resData.get(i).getCode();
			}
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault()); // 日期格式
		Date mydate = new Date(); // 获取当前日期Date对象
		String timeString = f.format(mydate); // 获取当前时间按yyyyMMddHHmmss格式表示
		// The order number is uid, a hyphen and the 14-digit yyyyMMddHHmmss time; the same
		// timeString is sent as dtOrder and inside infoOrder, so two submissions within one second
		// get the same order number.
		String no_order = BaseApplication.uid + "-" + timeString;
		LogUtil.i("3", "no_order=" + no_order);
		LogUtil.i("3","moneyqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq="+ amount.getText().toString());
		LogUtil.i("3", "timeString=" + timeString);

		LogUtil.i("3", "userName=" + userName);
		LogUtil.i("3", "bankName.getText().toString()=" + bankName.getText().toString());
		LogUtil.i("3", "bankCode=" + bankCode);
		LogUtil.i("3", "cityCode222222222222=" + cityCode);
		String[] keys = { "uid", "cookie", "noOrder", "dtOrder", "moneyOrder", "flagCard", "cardNo", "acctName", "infoOrder", "apiVersion", "brabankName", "bankCode", "cityCode" };
		// Each value sits at the same index as its key in the array above, so adding or moving a
		// field means changing both arrays together; flagCard is fixed at "0" and apiVersion at
		// "1.0".
		String[] value = { BaseApplication.uid, BaseApplication.cookie, no_order, timeString, amount.getText().toString(), "0", cardNumber, userName, "提现" + timeString, "1.0", bankName.getText().toString(), bankCode, cityCode };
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
				Success data = gson.fromJson(json, Success.class);
				// Any status other than "success" is reported as insufficient balance; on success
				// the dialog stays open until updateTotalPay ends.
				if ("success".equals(data.getStatus())) {
					updateTotalPay();
				} else {
					MyProgressDialog.closeDialog();
					BaseApplication.showSnackbar(mToolbar, "账户余额不足");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyProgressDialog.closeDialog();
				BaseApplication.showSnackbar(mToolbar, "请求失败");
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/cardandpay", parms, callBack);

	}

	/**
	 * Runs only after the order is accepted and posts totalPay and earningPay as "0". On success
	 * it stores IS_SUCCESS true, the uid and the withdrawn amount under "amount_with", then shows
	 * a one-button dialog; every other outcome closes the progress dialog and shows a snackbar.
	 */
	private void updateTotalPay() {
		String[] keys = { "uid", "cookie", "totalPay", "earningPay" };
		String[] value = { BaseApplication.uid, BaseApplication.cookie, "0", "0" };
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
				LogUtil.i("3", "json44444444444444444=" + json);
				Gson gson = new Gson();
				Success data = gson.fromJson(json, Success.class);
				if ("success".equals(data.getStatus())) {
					LogUtil.i("3", "更新提现金额成功");
					MyProgressDialog.closeDialog();
					//更改是否支付成功消息
					
					SharedPreferences sp = getSharedPreferences("ISsuccess",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("IS_SUCCESS", true);
					edit.putString("uid", BaseApplication.uid);
					edit.putString("amount_with", amount.getText().toString());
					// commit writes the flag, uid and amount before the success dialog is built,
					// so they are saved even if the user never taps its button.
					edit.commit();
					
					BaseAnimatorSet bas_in = new BounceTopEnter();
					BaseAnimatorSet bas_out = new SlideBottomExit();
					final NormalDialog dialog = new NormalDialog(
							WithdrawActivity.this);
					dialog.content("提现成功,请注意查询")//
							.btnNum(1).btnText("ok")//
							.showAnim(bas_in)//
							.dismissAnim(bas_out)//
							.show();
					// The listener is attached after show(); the activity finishes only when the
					// button is tapped.
					dialog.setOnBtnClickL(new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							finish();
						}
					});
				} else {
					MyProgressDialog.closeDialog();
					BaseApplication.showSnackbar(mToolbar, "请求失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyProgressDialog.closeDialog();
				BaseApplication.showSnackbar(mToolbar, "请求失败");
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/updatetotalpay", parms,
				callBack);

	}
	
	/**
	 * Fetches the code rows behind the province and city pickers and branch lookups; whatever the
	 * outcome it closes the dialog opened in onCreate, and any failure leaves resData null, so
	 * province clicks do nothing.
	 */
	private void initCodeData(){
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
				Gson gson = new Gson();
				Code data = gson.fromJson(json, Code.class);
				if ("success".equals(data.getStatus()) && data.getResData() != null) {
					resData = data.getResData();
					MyProgressDialog.closeDialog();
				} else {
					MyProgressDialog.closeDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyProgressDialog.closeDialog();
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/bankcode", parms, callBack);
	}
	/**
	 * Finds the city code the same way initData does, then queries branches with bankCode, the
	 * fixed name "银行" and that code, and opens the wheel picker on bankName with the returned
	 * branch names; the progress dialog is closed on every path.
	 */
	private void initBankNameData(){
		String cityCode = null;
		for (int i = 0; i < resData.size(); i++) {
			if (city.getText().toString().equals(resData.get(i).getCity())) {
				cityCode = resData.get(i).getCode();
			}
		}
		LogUtil.i("3", "cityCode="+cityCode);
		String[] keys = { "uid", "cookie", "bank_code", "brabank_name", "city_code" };
		String[] value = { BaseApplication.uid, BaseApplication.cookie, bankCode, "银行", cityCode };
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
				Gson gson = new Gson();
				BankNameBean data = gson.fromJson(json, BankNameBean.class);
				// Only a "success" status with a non-null results object builds the list;
				// otherwise the dialog closes and no picker appears.
				if ("success".equals(data.getStatus()) && data.getResData().getResulsts() !=null) {
					List<String> list = new ArrayList<String>();
					for (int i=0;i<data.getResData().getResulsts().getCard_list().size();i++) {
						list.add(data.getResData().getResulsts().getCard_list().get(i).getBrabank_name());
					}
					// The picker is shown before the progress dialog is closed, so both are
					// briefly open together.
					selectProvinceCity(bankName, list);
					MyProgressDialog.closeDialog();
				} else {
					MyProgressDialog.closeDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				MyProgressDialog.closeDialog();
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/codequery", parms, callBack);
	}

}
