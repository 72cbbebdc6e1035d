/*
 * Collects a bank card number and amount, builds a signed payment order from them and from stored
 * user details, and hands it to the mobile payment SDK. initView fills the card field from the
 * cardNumber preferences and the name and ID labels from userInfo, and keeps the userInfo handle
 * in sp. A recharge tap calls constructPreCardPayOrder, which adds the risk JSON from
 * constructRiskItem and an MD5 signature. It then serialises the order and passes it to
 * MobileSecurePayer.pay along with mHandler. The SDK's reply arrives in mHandler, which shows a
 * dialog and, on a confirmed payment, records the amount and card for the next visit.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.pay.BaseHelper;
import com.dalvomex.pay.Md5Algorithm;
import com.dalvomex.pay.MobileSecurePayer;
import com.dalvomex.pay.PayOrder;
import com.dalvomex.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener  {
	private TextView mToolbar;
	private TextView provinceName;
	private TextView provinceNumber;
	private EditText mcardNumber;
	private EditText money;
	private PayOrder order = null;
	/**
	 * The userInfo preferences are assigned in initView; constructRiskItem reads them, so it must
	 * run only after initView.
	 */
	private SharedPreferences sp;

	private int pay_type_flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		mcardNumber = (EditText) findViewById(R.id.et_recharge_cardNumber);
		money = (EditText) findViewById(R.id.et_recharge_money);
		provinceName = (TextView) findViewById(R.id.tv_recharge_provinceName);
		provinceNumber = (TextView) findViewById(R.id.tv_recharge_provinceNumber);
		findViewById(R.id.btn_recharge).setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mToolbar.setText("充值");
		 // The cardNumber file is written by the payment handler after a confirmed payment; isPay
		 // defaults to false, so the card field stays empty until a payment has succeeded.
		 SharedPreferences  sharedPreference= getSharedPreferences(
					"cardNumber", Context.MODE_PRIVATE);
				   boolean isPay=sharedPreference.getBoolean("isPay",false);
				   if (isPay) {
					mcardNumber.setText(sharedPreference.getString("cardNum", ""));
				   }
				   sp = getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
					provinceName.setText(sp.getString("name",""));
					provinceNumber.setText(sp.getString("id_number",""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			if(TextUtils.isEmpty(mcardNumber.getText().toString())){
				showSnackbar(mToolbar, "请输入银行卡号");
			}else {
				order = constructPreCardPayOrder();
				
				String content4Pay = BaseHelper.toJSONString(order);
				Log.i("3", "content4Pay=" + content4Pay);
				
				MobileSecurePayer msp = new MobileSecurePayer();
				Log.i("3", "Constants.LIANPAY.RQF_PAY111111111=1");
				// RQF_PAY is the message code the handler switches on, so the reply must come back
				// with the same what value to be handled; bRet is only logged.
				boolean bRet = msp.pay(content4Pay, mHandler, Constants.LIANPAY.RQF_PAY,
						this,false);
				Log.i("3", "bRet=" + String.valueOf(bRet));
			}
		}
	}

	/**
	 * 构造支付订单信息类
	 * 
	 * @return
	 */
	private PayOrder constructPreCardPayOrder() {
		SimpleDateFormat	dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);
		Log.i("3", "timeString="+timeString);
		Log.i("3", "id="+BaseApplication.uid+"-"+timeString);
		// 生成商户订单信息==================================
		
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		// The order number is the user id, a hyphen and the 14-digit second-precision timestamp,
		// so two taps in the same second give the same no_order and dt_order.
		order.setNo_order(BaseApplication.uid+"-"+timeString);
		order.setDt_order(timeString);
		order.setName_goods("员工宝理财产品");//根据实际商家的商品填写
		order.setNotify_url("http://pay.example/notify");//商家需要在自己的环境中修改此路径，供支付成功后接收异步通知信息
		
		order.setSign_type("MD5");

		order.setValid_order("100");
		order.setUser_id(BaseApplication.uid);
		
		Log.i("3", "provinceNumber="+provinceNumber.getText().toString());
		Log.i("3", "provinceName="+provinceName.getText().toString());
		Log.i("3", "money="+money.getText().toString());
		Log.i("3", "mcardNumber="+mcardNumber.getText().toString());
		// Each field is copied as raw text from its view, with no trimming or number parsing; an
		// empty amount field gives an empty money_order.
		order.setId_no(provinceNumber.getText().toString());
		order.setAcct_name(provinceName.getText().toString());
		order.setMoney_order(money.getText().toString());
		order.setCard_no(mcardNumber.getText().toString());

		order.setRisk_item(constructRiskItem());
		
		// 连连支付分配给商户的平台上的唯一编号
		order.setOid_partner("YOUR_OID_PARTNER");
		
		// The signature is computed over sortParam's string before setSign runs, so the sign field
		// is still unset when that content is built, and any setter placed after this line is not
		// covered by the signature.
		String content = BaseHelper.sortParam(order);
		
		// 签名
	String	sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
	Log.i("3", "sign="+sign);
		
		order.setSign(sign);
		return order;
	}
	
	
	/**
	 * This handler is created during construction with the no-argument Handler constructor. It is
	 * therefore bound to the Looper of the thread that creates the activity, normally the main
	 * thread, and handleMessage runs there.
	 */
	private Handler mHandler = createHandler();
	
	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				Log.i("3", "strRet="+strRet);
				switch (msg.what) {
				case Constants.LIANPAY.RQF_PAY: {
					Log.i("3", "Constants.LIANPAY.RQF_PAY22222222=1");
					// optString returns an empty string for absent keys, so a reply without
					// ret_code falls to the final else and shows ret_msg, which may also be empty.
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					Log.i("3", "retCode="+retCode);
					Log.i("3", "retMsg="+retMsg);

					// 成功
					if (Constants.LIANPAY.RET_CODE_SUCCESS.equals(retCode)) {
						if (pay_type_flag == 1) {
						}

						// This is reached only when ret_code matched the success code; the payment
						// outcome itself is then read from result_pay.
						String resulPay = objContent.optString("result_pay");
						Log.i("3","resulPay="+resulPay);
						// The success dialog uses a case-insensitive match, but the preferences
						// below are written only on an exact-case match, so a result_pay that
						// differs only in case shows the dialog without saving the amount or card.
						if (Constants.LIANPAY.RESULT_PAY_SUCCESS.equalsIgnoreCase(resulPay)) {
							BaseHelper.showDialog(RechargeActivity.this,
									"提示", "支付成功",android.R.drawable.ic_dialog_alert);
							
							if (Constants.LIANPAY.RESULT_PAY_SUCCESS.equals(resulPay)) {
								Log.i("3", "money1111111111111111="+money.getText().toString());
								SharedPreferences sp = RechargeActivity.this.getSharedPreferences("money", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("money", money.getText().toString());
								editor.commit();	
								SharedPreferences sp1 = RechargeActivity.this.getSharedPreferences("cardNumber", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor11 = sp1.edit();
								editor11.putBoolean("isPay", true);
								editor11.putString("cardNum", mcardNumber.getText().toString());
								editor11.commit();
							}
							
							Intent intent = new Intent();
							// Result code 201 is set, but the activity is not finished here, so
							// the caller receives it only when the user leaves this screen.
							RechargeActivity.this.setResult(201, intent);
						} else {
							BaseHelper.showDialog(RechargeActivity.this,
									"提示", retMsg,android.R.drawable.ic_dialog_alert);
						}
					} else if (Constants.LIANPAY.RET_CODE_PROCESS.equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if(Constants.LIANPAY.RESULT_PAY_PROCESSING.equalsIgnoreCase(resulPay)) {

							BaseHelper.showDialog(
									RechargeActivity.this,
									"提示",
									objContent.optString("ret_msg"),android.R.drawable.ic_dialog_alert);
						}
					} else {
						BaseHelper.showDialog(RechargeActivity.this,
								"提示", retMsg,
								android.R.drawable.ic_dialog_alert);
					}
				}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 构造支付风控信息为JSON串
	 * @return
	 */
	private String constructRiskItem() {
		//服务端的用户创建时间  必须要传递此参数
		String	createTime=BaseApplication.createTime;
		Log.i("3", "createTime="+createTime);
		// Keeps characters 0-3, 5-6, 8-9, 11-12, 14-15, 17-18 and 20, dropping those at 4, 7, 10,
		// 13, 16 and 19, so a timestamp with separators at those positions becomes a run of 15
		// characters. createTime must be non-null and at least 21 characters long, or substring
		// throws.
		String	time = createTime.substring(0,4)+createTime.substring(5,7)+
				createTime.substring(8,10)+createTime.substring(11,13)+
				createTime.substring(14,16)+createTime.substring(17,19)+
				createTime.substring(20,21);
		Log.i("3", "time="+time);
		Log.i("3", " BaseApplication.uid="+BaseApplication.uid);
		Log.i("3", "BaseApplication.usernName="+BaseApplication.usernName);
		
		//////这写参数是用户的信息，这些参数需要从服务端获取   前面的key不能修改
		JSONObject mRiskItem = new JSONObject();
		try {
			//商品的类型
			mRiskItem.put("frms_ware_category", "2009");
			//服务端的用户ID
			mRiskItem.put("user_info_mercht_userno", BaseApplication.uid);
			
			String	userName=BaseApplication.usernName;
			//用户登录的手机号
			mRiskItem.put("user_info_identify_type", userName);
			//注册时间  用户注册的时间  此参数必须要传递  否则无法支付
			mRiskItem.put("user_info_dt_register", time);
			//用户绑定银行卡的名字
			mRiskItem.put("user_info_full_name", sp.getString("name", ""));
			//用户的证件号码
			mRiskItem.put("user_info_id_no", sp.getString("id_number", ""));
			//1是实名认证    4是银行卡
			mRiskItem.put("user_info_identify_state", "1");
			mRiskItem.put("user_info_identify_type", "4");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mRiskItem.toString();
	}
}
