/*
 * Shows one of three investment protocols chosen by the int extra type: 1 selects 校园宝, 2 selects
 * 财赢宝, and 0, a missing extra or any other value selects 员工宝.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;

/**
 * 投资协议：type 员工宝0，校园宝1，财赢宝2
 */
public class ProtocolActivity extends BaseActivity {
	private TextView mToolbar;
	private TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		mContent = (TextView) findViewById(R.id.tv_protocol_content);
	}

	@Override
	protected void initView() {
		// getIntExtra defaults to 0 here, so a launch without type lands in the default branch.
		switch (getIntent().getIntExtra("type", 0)) {
		case 1:
			mToolbar.setText("校园宝投资协议");
			mContent.setText(R.string.protocol_school);
			break;
		case 2:
			mToolbar.setText("财赢宝投资协议");
			mContent.setText(R.string.protocol_money);
			break;
		default:
			mToolbar.setText("员工宝投资协议");
			mContent.setText(R.string.protocol_staff);
			break;
		}
	}
}
