/*
 * Shows the payment-password verification step. onCreate inflates the layout, then findViewById
 * looks up the views and wires the submit button, then initView sets the title and colours the
 * progress label. initView uses the fields filled by those lookups, so the two calls must run in
 * that order. Submitting opens the phone-number reset screen through GoIntent.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;

public class PaymentPasswordVerificationActivity extends BaseActivity{
	private TextView mToolbar;
	private TextView mProgress;
	private Button	mButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_password_verification);
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		mProgress = (TextView) findViewById(R.id.tv_security);
		mButton = (Button) findViewById(R.id.sumbit_payment_password);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoIntent(PaymentPasswordVerificationActivity.this, ResetPhoneNumberActivity.class);
			}
		});
	}
	
	@Override
	protected void initView() {
		mToolbar.setText("支付密码验证");
		mProgress.setTextColor(getResources().getColor(R.color.orange_main));
	}
}
