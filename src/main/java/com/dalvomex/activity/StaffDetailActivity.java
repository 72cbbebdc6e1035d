/*
 * Shows the detail page for one investment product, received as a serialized Products object in
 * the "data" extra together with an integer "type" (0, 1 or 2) that picks the title and agreement
 * name. initView fills the labels, works out the amount still open for investment from the total
 * and the percent sold, and sets the circular progress view. Buying requires, in order, a login, a
 * stored real name and a company match for company-only products. buy() then checks the entered
 * amount before opening PayActivity.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.Staff;
import com.dalvomex.customview.CircleProcess;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.IsLogin;

/**
 * 员工宝详情
 */
public class StaffDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView mToolbar;
	private EditText mAmount;
	private TextView tv_name;
	private CircleProcess mCircleProcess;
	private TextView income;
	private TextView period;
	private TextView dueData;
	private TextView total;
	private TextView tv_protocol;
	private RadioButton radio_protocol;
	/**
	 * The product shown, read once from the intent; the click handlers and buy() use its id,
	 * amount and terms.
	 */
	private Staff.ResData.Products data;
	private int type;//员工宝0，校园宝1，财赢宝2
	private long investmentAmount;//剩余可投金额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_detail);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		tv_name = (TextView) findViewById(R.id.tv_invesDetail_name);
		mAmount = (EditText) findViewById(R.id.et_staffDetail_amount);
		mCircleProcess = (CircleProcess) findViewById(R.id.circleProcess);
		income = (TextView) findViewById(R.id.tv_investmentDetalis_income);
		period = (TextView) findViewById(R.id.tv_investmentDetalis_period);
		total = (TextView) findViewById(R.id.tv_investmentDetalis_total);
		tv_protocol = (TextView) findViewById(R.id.tv_investment_protocol);
		radio_protocol = (RadioButton)findViewById(R.id.radio_protocol);
		findViewById(R.id.ll_makeMoney).setOnClickListener(this);
		tv_protocol.setOnClickListener(this);	
		findViewById(R.id.rl_investmentDetalis_record).setOnClickListener(this);
	}

	@Override
	protected void initView() {
		data = (Staff.ResData.Products) getIntent().getSerializableExtra("data");
		LogUtil.i("3", "data.getId()="+data.getId());
		type = (Integer)getIntent().getSerializableExtra("type");
		switch (type) {
		case 0:
			mToolbar.setText("员工宝详情");
			tv_protocol.setText("《员工宝投资协议》");
			break;
		case 1:
			mToolbar.setText("校园宝详情");
			tv_protocol.setText("《校园宝投资协议》");
			break;
		case 2:
			mToolbar.setText("财赢宝详情");
			tv_protocol.setText("《财赢宝投资协议》");
			break;
		default:
			break;
		}
		tv_name.setText(data.getName());
		income.setText(data.getEarnings());
		period.setText(data.getDays());
		Log.i("3", "Integer.parseInt(data.getAmount()="+Integer.parseInt(data.getAmount()));
		Log.i("3", "Integer.parseInt(data.getProcess()="+Integer.parseInt(data.getProcess()));
		Log.i("3", "ssssssssssssss="+Integer.parseInt(data.getAmount())*Integer.parseInt(data.getProcess())*0.01);
		// Remaining amount is the total minus total × process percent, truncated to a long: total
		// "10000" with process "35" gives 10000 − 3500 = 6500. Both strings must parse as numbers.
		investmentAmount = (long) (Long.parseLong(data.getAmount())-Long.parseLong(data.getAmount())*Integer.parseInt(data.getProcess())*0.01);
		Log.i("3","investmentAmount="+ investmentAmount);
		// Shows remaining over total, e.g. "6500 / 10000".
		total.setText(investmentAmount+" / "+data.getAmount());
		// invalidate makes the progress view redraw with the new percent.
		mCircleProcess.setmProcessValue(Integer.parseInt(data.getProcess()));
		mCircleProcess.invalidate();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_investment_protocol://投资协议
			Intent intent = new Intent(this, ProtocolActivity.class);
			// The same type is passed on so the agreement screen matches the product line; an
			// unknown type sends no extra.
			switch (type) {
			case 0:
				intent.putExtra("type", 0);
				break;
			case 1:
				intent.putExtra("type", 1);
				break;
			case 2:
				intent.putExtra("type", 2);
				break;

			default:
				break;
			}
			startActivity(intent);
			break;
		case R.id.rl_investmentDetalis_record://投资记录
			Intent intent1 = new Intent(this, StaffRecordActivity.class);

			// The record screen looks up investments by this product id plus the same type value.
			intent1.putExtra("id", data.getId());
			switch (type) {
			case 0:
				intent1.putExtra("type", 0);
				break;
			case 1:
				intent1.putExtra("type", 1);
				break;
			case 2:
				intent1.putExtra("type", 2);
				break;

			default:
				break;
			}
			startActivity(intent1);
			break;
		case R.id.ll_makeMoney:
			// Hides the keyboard raised by the amount field before any navigation or message.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mAmount.getWindowToken(), 0);
			//判断是否登录，跳到登录界面
			if(!IsLogin.isLogin()){
				Intent intentLogin = new Intent(this, LoginActivity.class);
				startActivityForResult(intentLogin, 3);
			}else {
				// A null or empty stored name means identity verification is still needed, so that
				// screen opens instead of buying.
				if(BaseApplication.name==null||"".equals(BaseApplication.name)){
					GoIntent(this, IDCardAttestActivity.class);
				}else {
					LogUtil.i("3", "data.getType()="+data.getType());
					LogUtil.i("3", "data.getCompany_id()="+data.getCompany_id());
					LogUtil.i("3", "BaseApplication.company_id)="+BaseApplication.company_id);
					// Type "1" marks a product limited to one company, and it is bought only when
					// its company id equals the user's; any other type is open to all users.
					if(!"1".equals(data.getType())){//所有员工
						buy();
					}else if("1".equals(data.getType())&&data.getCompany_id().equals(BaseApplication.company_id)) {//本企业员工
						buy();
					}else {
						showSnackbar(mToolbar, "该产品只限本企业员工购买");
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 购买
	 */
	private void buy() {
		// Checks run in order and the first one that fails shows its message: at least 100, at
		// most the remaining amount, at most the total, agreement ticked, then a non-null product
		// id. With 6500 remaining, entering 7000 stops at the second check.
		if(mAmount.getText().toString()!=null&&!"".equals(mAmount.getText().toString())){
			if(Double.parseDouble(mAmount.getText().toString())<100){
				showSnackbar(mToolbar, "最低投资金额100元");
			}else if(Double.parseDouble(mAmount.getText().toString())>investmentAmount){
				showSnackbar(mToolbar, "输入金额不能大于剩余投资金额");
			}
			 else if(Double.parseDouble(mAmount.getText().toString()) > Integer.parseInt(data.getAmount())){
				showSnackbar(mToolbar, "输入金额不能大于投资总额");
			} else if(!radio_protocol.isChecked()){
				showSnackbar(mToolbar, "请选择并同意投资协议");
			}else if(data.getId()!=null){
				Intent intent = new Intent(this, PayActivity.class);
				// PayActivity receives the trimmed amount text with the product's id, earnings,
				// days and days_num.
				intent.putExtra("money", mAmount.getText().toString().trim());
				intent.putExtra("id", data.getId());
				intent.putExtra("earnings", data.getEarnings());
				intent.putExtra("days", data.getDays());
				intent.putExtra("days_num", data.getDays_num());
				startActivity(intent);
			}
		}else {
			showSnackbar(mToolbar, "请输入金额");
		}
}

}
