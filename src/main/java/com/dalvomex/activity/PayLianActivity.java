/*
 * Shows a payment screen whose toolbar title is set in code; tapping the pay button opens the
 * recharge-success screen through BaseApplication.goIntent, and no payment request is made here.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;

public class PayLianActivity extends BaseActivity implements View.OnClickListener {
	private TextView mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paylian);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mToolbar.setText("连连支付");
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is registered with this listener, so any other id falls through the
		// switch and does nothing.
		switch (v.getId()) {
		case R.id.btn_pay:
			BaseApplication.goIntent(this, RechargeSuccessActivity.class);
			break;
		}
	}

}
