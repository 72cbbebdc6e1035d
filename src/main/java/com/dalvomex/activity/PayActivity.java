/*
 * Pay screen that collects a bank card, charges the chosen investment through a payment SDK, and
 * records the result on the server. Creation binds views, masks the stored name and ID number,
 * locks the card field if a card is already saved, and reads product and amount extras from the
 * intent. Each edit of the card number triggers a card query that fills the bank name and bank
 * code. The pay button builds and signs an order, hands it to MobileSecurePayer, and receives the
 * outcome in mHandler. On success the handler saves card data to preferences and fires two
 * requests, order creation and card-number update, sharing one progress dialog.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.dalvomex.bean.Success;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.log.LogUtil;
import com.dalvomex.pay.BaseHelper;
import com.dalvomex.pay.Md5Algorithm;
import com.dalvomex.pay.MobileSecurePayer;
import com.dalvomex.pay.PayOrder;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.ParseJsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private TextView mToolbar; // 标题

	private TextView cardName; // 银行名字
	private EditText mcardNumber; // 银行卡号

	private TextView provinceName;
	private TextView provinceName_right;
	private TextView provinceNumber;
	private TextView provinceNumber_center;
	private TextView provinceNumber_right;

	private TextView moneyTv;
	


	/**
	 * Loaded in initView; constructPreCardPayOrder and constructRiskItem read the real name and ID
	 * number from it, so both depend on initView having run first.
	 */
	private SharedPreferences sp;

	private PayOrder order = null;
	private int pay_type_flag = 1;
	/**
	 * Set only by a successful card query; it stays null until then and is saved to preferences as
	 * is.
	 */
	private String bankCode = null; // 银行缩写
	private String id;
	private String earnings;
	private String days;
	private String days_num;
	private String money;
	/**
	 * Built as id-uid-timestamp in constructPreCardPayOrder and reused as orderNo when the server
	 * order is created.
	 */
	private String no_order;
	/**
	 * date and timeString are set when the pay order is built and reused by initCreateOrder as the
	 * order start, so order creation must follow order construction.
	 */
	private Date date;
	private String timeString;
	
	/**
	 * Captured from the views on the pay click and written to preferences once payment succeeds.
	 */
	private String cardNamee; // 银行卡名字
	private String cardNumberr; // 银行卡号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {

		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		cardName = (TextView) findViewById(R.id.tv_pay_cardName);
		mcardNumber = (EditText) findViewById(R.id.et_pay_cardNumber);

		provinceName = (TextView) findViewById(R.id.tv_pay_provinceName);
		provinceName_right = (TextView) findViewById(R.id.tv_pay_provinceName_right);
		provinceNumber = (TextView) findViewById(R.id.tv_pay_provinceNumber);
		provinceNumber_center = (TextView) findViewById(R.id.tv_pay_provinceNumber_center);
		provinceNumber_right = (TextView) findViewById(R.id.tv_pay_provinceNumber_right);

		moneyTv = (TextView) findViewById(R.id.tv_pay_money);

		findViewById(R.id.btn_pay_detail).setOnClickListener(this); // 下一步
		// The watcher is attached before initView runs, so when initView fills in a saved card
		// number, that setText also fires one card query.
		mcardNumber.addTextChangedListener(watcher); // 银行卡号
		}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every single edit, so typing a card number sends one query per keystroke,
			// each using the text as it stands then.
			initCardBin(); // 根据银行卡获取银行名字
		}
	};

	/**
	 * 输入银行卡号，再获取银行卡的名字
	 */
	private void initCardBin() {
		LogUtil.i("3", "initCreateOrder");
		String[] keys = new String[] { "uid", "cookie", "cardNo" };
		String[] value = new String[] { 
				BaseApplication.uid, 
				BaseApplication.cookie,
				mcardNumber.getText().toString() 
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
				if ("success".equals(data.getStatus())) {
					  if ("交易成功".equals(data.getResData().getResulsts().getRet_msg())){
						  cardName.setText(data.getResData().getResulsts().getBank_name());
						  // bankCode is only overwritten on a matching success; a failed or
						  // unmatched query keeps the previous name and code.
						  bankCode = data.getResData().getResulsts().getBank_code();
					  }
					
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/bankcardquery", parms, callBack);

	}

	@Override
	protected void initView() {

		mToolbar.setText("支付");

		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE); // 获取姓名，身份证号码

		if (BaseApplication.name!=null && !"".equals(BaseApplication.name)){
			// The visible prefix depends on name length: 2 characters show the first plus "*", 3
			// show the first plus "**", 4 show the first two plus "**" (e.g. "ABCD" → "AB**"); any
			// other length leaves both views unchanged.
			if (BaseApplication.name.length()==2){
				provinceName.setText(BaseApplication.name.substring(0, 1));
				provinceName_right.setText("*");
			}else if (BaseApplication.name.length()==3){
				provinceName.setText(BaseApplication.name.substring(0, 1));
				provinceName_right.setText("**");
			}else if (BaseApplication.name.length()==4){
				provinceName.setText(BaseApplication.name.substring(0, 2));
				provinceName_right.setText("**");
			}
		}
		
		if (BaseApplication.id_number!=null && !"".equals(BaseApplication.id_number)){
			// Shows the first 6 and last 4 characters around eight stars, so an 18-character
			// number is fully covered; a number shorter than 6 characters would throw.
			provinceNumber.setText(BaseApplication.id_number.substring(0, 6));
			provinceNumber_center.setText("********");
			provinceNumber_right.setText(BaseApplication.id_number.substring(BaseApplication.id_number.length() - 4));
		}

		if (BaseApplication.card_number!=null && !"".equals(BaseApplication.card_number)){
			// A saved card can't be edited here; the saved bank name is shown, and the setText
			// below still triggers one query that may refresh the name and set bankCode.
			mcardNumber.setFocusable(false); // 银行卡号 不可编辑
			mcardNumber.setCursorVisible(false);
			cardName.setText(BaseApplication.cardName); // 银行卡名称
			mcardNumber.setText(BaseApplication.card_number);
		}

		 // All extras are strings; money is shown and charged as given, and days_num is later
		 // parsed as a long, so it must hold digits.
		 id = getIntent().getStringExtra("id");
		 earnings = getIntent().getStringExtra("earnings");
		 days = getIntent().getStringExtra("days");
		 days_num = getIntent().getStringExtra("days_num");
		 money = getIntent().getStringExtra("money");
		 moneyTv.setText(money); // 投资金额
			
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_detail: // 支付按钮
			 // The name view still showing the placeholder means no successful card query has
			 // filled in a bank name.
			 if ("请选择".equals(cardName.getText().toString())){
				 showSnackbar(mToolbar, "请选择银行卡名称"); // 银行卡名称
			 }else if (TextUtils.isEmpty(mcardNumber.getText().toString())){
				 showSnackbar(mToolbar, "请输入银行卡号"); // 银行卡号
			 }else{
				 order = constructPreCardPayOrder(); // 构造支付订单
					String content4Pay = BaseHelper.toJSONString(order);
					LogUtil.i("3", "content4Pay=" + content4Pay);
					MobileSecurePayer msp = new MobileSecurePayer();
					LogUtil.i("3", "Constants.LIANPAY.RQF_PAY111111111=1");
					// The SDK reports its result by sending mHandler a message whose what is
					// RQF_PAY; bRet is only logged.
					boolean bRet = msp.pay(content4Pay, mHandler, Constants.LIANPAY.RQF_PAY, PayActivity.this, false);
					LogUtil.i("3", "bRet=" + String.valueOf(bRet));
					// Because mHandler runs on this thread, it can only process the result after
					// onClick returns, so these values are already set when it reads them.
					cardNamee = cardName.getText().toString(); // 银行卡名字
					cardNumberr = mcardNumber.getText().toString(); // 银行卡号
			 }

			break;

		default:
			break;
		}
	}

	/**
	 * 构造预支付单
	 * 
	 * @return
	 */
	private PayOrder constructPreCardPayOrder() {
		
		// One 14-digit yyyyMMddHHmmss stamp serves as dt_order, the tail of no_order and, later,
		// order_dt for the server.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		date = new Date();
		timeString = dataFormat.format(date);


		LogUtil.i("3", "Busi_partner=101001");
		LogUtil.i("3", "No_order=" + id + "-" + BaseApplication.uid + "-" + timeString);
		LogUtil.i("3", "Dt_order=" + timeString);
		LogUtil.i("3", "Notify_url=http://203.0.113.10:3000/apiv1/users/paynotify");
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001"); // 商户业务类型
		// For example, id "7" and uid "42" give "7-42-" followed by the 14-digit stamp, so two
		// clicks in the same second for the same product and user yield the same number.
		no_order = id + "-" + BaseApplication.uid + "-" + timeString;
		order.setNo_order(no_order); // 商户订单号
		order.setDt_order(timeString); // 商户订单时间， 格式: yyyyMMddHHmmss
		order.setNotify_url("http://203.0.113.10:3000/apiv1/users/paynotify"); // 服务器异步通知地址
		order.setSign_type("MD5");
		order.setValid_order("100"); // 订单有效时间
		order.setUser_id(BaseApplication.uid); // 用户标识
		LogUtil.i("3", "User_id=" + BaseApplication.uid);  
		LogUtil.i("3", "Id_no=" +  provinceNumber.getText().toString());
		LogUtil.i("3", "Acct_name=" +  provinceName.getText().toString());
		LogUtil.i("3", "Money_order=" + money);
		LogUtil.i("3", "Card_no=" + mcardNumber.getText().toString());
		LogUtil.i("3", "Oid_partner=YOUR_OID_PARTNER");
		// The real ID number and name come from preferences, not from the masked views that the
		// log lines print.
		order.setId_no(sp.getString("id_number", "")); // 用户证件号码-身份证号码
		order.setAcct_name(sp.getString("name", "")); // 银行账户姓名
		order.setMoney_order(money); // 支付金额
		order.setCard_no(mcardNumber.getText().toString().trim()); // 银行卡号
		order.setRisk_item(constructRiskItem()); // 风险控制参数，json格式
		order.setOid_partner("YOUR_OID_PARTNER"); // 商户编号
		// The signature covers only the fields set above it, so setSign must stay last and no
		// field may change after signing, or the signature would no longer match.
		String content = BaseHelper.sortParam(order); // 排序后的拼接串
		LogUtil.i("3", "content=" + content);
		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		LogUtil.i("3", "Sign=" + sign);
		order.setSign(sign); // 签名



		return order;

	}

	/**
	 * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
	 * building the activity, the main thread.
	 */
	private Handler mHandler = createHandler();

	private Handler createHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				LogUtil.i("3", "strRet=" + strRet);
				switch (msg.what) {
				case Constants.LIANPAY.RQF_PAY: {
					LogUtil.i("3", "Constants.LIANPAY.RQF_PAY22222222=1");
					// ret_code selects success, processing or failure; within success, result_pay
					// decides between a success dialog and a dialog showing ret_msg.
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					LogUtil.i("3", "retCode=" + retCode);
					LogUtil.i("3", "retMsg=" + retMsg);
					// 成功
					if (Constants.LIANPAY.RET_CODE_SUCCESS.equals(retCode)) {
						// 一次支付接口成功返回 
						String resulPay = objContent.optString("result_pay");
						LogUtil.i("3","resulPay="+resulPay);
						if (Constants.LIANPAY.RESULT_PAY_SUCCESS.
								equalsIgnoreCase(resulPay)) {
							BaseHelper.showDialog(PayActivity.this,
									"提示", "支付成功", android.R.drawable.ic_dialog_alert);
							// The dialog check ignores case but this check does not, so a
							// result_pay differing only in case shows "支付成功" yet skips saving and
							// both server requests.
							if (Constants.LIANPAY.RESULT_PAY_SUCCESS.equals(resulPay)){
								LogUtil.i("3","cardNamee111111111="+ cardNamee);
								LogUtil.i("3","cardNumberr1111111="+ cardNumberr);
								LogUtil.i("3","days="+ days);
								LogUtil.i("3","earnings="+ earnings);
								
								
								   // commit writes synchronously, so the payment flag, card name,
								   // number and bank code are saved before getUserInfo reloads
								   // user data.
								   sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
								   SharedPreferences.Editor editor = sp.edit();
								   editor.putString("ISPAY", "true"); // 定义支付
								   editor.putString("cardName", cardNamee);
								   editor.putString("card_number", cardNumberr);
								   editor.putString("bankCode", bankCode);
  								   editor.commit();
								
								 BaseApplication.getUserInfo(); // 重新获取userInfo信息数据
								  // Both requests start together and share this dialog; either
								  // request's failure, or any reply to the card-number update,
								  // closes it.
								  MyProgressDialog.creatCustomDialog(PayActivity.this, "");
								  MyProgressDialog.showDialog();
								  initCreateOrder(); // 生成订单
								  initCardNumber(); // 提交银行卡号
							}
						}else{
							BaseHelper.showDialog(PayActivity.this,
									"提示", retMsg, android.R.drawable.ic_dialog_alert);
						}
					}// 等待中
					else if (Constants.LIANPAY.RET_CODE_PROCESS.equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if (Constants.LIANPAY.RESULT_PAY_PROCESSING
								.equalsIgnoreCase(resulPay)) {
							BaseHelper.showDialog(PayActivity.this, "提示",
									objContent.optString("ret_msg"),
									android.R.drawable.ic_dialog_alert);
						}
					} // 失败
					else {
						BaseHelper.showDialog(PayActivity.this,
								"提示", retMsg, android.R.drawable.ic_dialog_alert);
					}
					break;
				}
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 获取风控参数
	 * 
	 * @return
	 */
	private String constructRiskItem() {
		JSONObject mRiskItem = null;
		// Without a registration time no risk object is built, and the order carries an empty
		// risk_item.
		if (BaseApplication.createTime!=null && !"".equals(BaseApplication.createTime)){
			String createTime = BaseApplication.createTime;
			// createTime 格式: yyyy-MM-dd HH:mm:ss，转换为 yyyyMMddHHmmss
			String time = createTime.substring(0, 4) + createTime.substring(5, 7)
					+ createTime.substring(8, 10) + createTime.substring(11, 13)
					+ createTime.substring(14, 16) + createTime.substring(17, 19);
			LogUtil.i("3", "time=" + time);
			LogUtil.i("3", " BaseApplication.uid=" + BaseApplication.uid);
			LogUtil.i("3", "BaseApplication.usernName=" + BaseApplication.usernName);  
			LogUtil.i("3", "user_info_identify_state=0");
			mRiskItem = new JSONObject();
			try {
				mRiskItem.put("frms_ware_category", "2009");
				mRiskItem.put("user_info_mercht_userno", BaseApplication.uid); // 用户在商户系统中的唯一编号
				mRiskItem.put("user_info_bind_phone", BaseApplication.usernName);
				mRiskItem.put("user_info_dt_register", time); // 格式: yyyyMMddHHmmss
				mRiskItem.put("user_info_full_name", sp.getString("name", ""));
				mRiskItem.put("user_info_id_no", sp.getString("id_number", ""));
				mRiskItem.put("user_info_identify_state", "1"); // 身份认证状态
				mRiskItem.put("user_info_identify_type", "4"); // 身份类型

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mRiskItem == null ? "" : mRiskItem.toString();
	}

	
	/**
	 * 支付成功，生成订单
	 */
	private void initCreateOrder() {
		LogUtil.i("3", "initCreateOrder");
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		// Adds days_num whole days to the order time using long arithmetic, e.g. "30" adds 30 ×
		// 86,400,000 = 2,592,000,000 ms; null or non-digit text throws NumberFormatException.
		long ms = date.getTime() + Long.parseLong(days_num) * 24 * 60 * 60 * 1000;
		LogUtil.i("3", "date.getTime()="+date.getTime());
		LogUtil.i("3", "Integer.parseInt(days_num) * 24 * 60 * 60 * 1000="+Long.parseLong(days_num) * 24 * 60 * 60 * 1000);
		LogUtil.i("3", "ms2222222222="+ms);
		Date dat = new Date(ms);
		LogUtil.i("3", "dat="+dat);
		String endTimeString = null;
		// A zero-day product ends at its start time; this gives the same string the formatter
		// would have produced for an unchanged date.
		if (!"0".equals(days_num)){
			endTimeString = dataFormat.format(dat);
		}else{
			endTimeString = timeString;
		}

		LogUtil.i("3", "timeStringrrrrrrrrrrrrrrr="+timeString);
		LogUtil.i("3", "endTimeString="+endTimeString);
		
		
		// Parallel to the value array below, entry by entry; status is always sent as "1".
		String[] keys = new String[] { 
				"uid", 
				"cookie", 
				"orderNo", 
				"status",	 
				"earnings", 
				"order_end_dt", 
				"amount", 
				"productID", 
				"order_dt"};
		String[] value = new String[] { 
				BaseApplication.uid, 
				BaseApplication.cookie, 
				no_order, 
				"1", 
				earnings, 
				 endTimeString,
				 money, 
				 id, 
				 timeString};
		LogUtil.i("3", "no_order------"+no_order);
		LogUtil.i("3", "earnings------"+earnings);
		LogUtil.i("3", "endTimeString------"+endTimeString);
		LogUtil.i("3", "money------"+money);
		LogUtil.i("3", "timeString------"+timeString);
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
				LogUtil.i("3", "jsonvvvvvv=" + json);
				Gson gson = new Gson();
				Success data = gson.fromJson(json, Success.class);
				// Success leaves the progress dialog open, relying on the card-number request to
				// close it.
				if ("success".equals(data.getStatus())) {
					LogUtil.i("3", "生成订单成功");
					 LogUtil.i("3", "money00000000="+money);
					 
				} else {
					MyProgressDialog.closeDialog();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyProgressDialog.closeDialog();
			}
		};
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/createorder", parms, callBack);

	}
	
	/**
	 * 提交银行卡号
	 */
	private void initCardNumber() {
		LogUtil.i("3", "生成订单///////////////////////////////");
		LogUtil.i("3", "mcardNumber.getText().toString().trim()="+mcardNumber.getText().toString().trim());

		String[] keys = new String[] { 
				"uid", 
				"cookie", 
				"cardNumber" };
		String[] value = new String[] { 
				BaseApplication.uid, 
				BaseApplication.cookie, 
				mcardNumber.getText().toString().trim()};
 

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
				Success data = gson.fromJson(json, Success.class);
				// The dialog closes on every outcome, so this request alone ends the wait when
				// order creation succeeds.
				if ("success".equals(data.getStatus())) {
					LogUtil.i("3", "提交银行卡成功");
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
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/updatecardno", parms, callBack);

	}

}
