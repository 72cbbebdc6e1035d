/*
 * Shows the account security menu as four rows: bind phone number, identity verification, change
 * login password and reset login password. onCreate fills the default rows in initData, then
 * initView hands that same list to the adapter. After that, changeView reads the "userInfo"
 * preferences and, when an 18-character ID number is stored, rebuilds the rows with a masked name
 * and marks the account as verified. onRestart repeats changeView, so a verification finished in
 * another screen appears on return.
 */
package com.dalvomex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.adapter.FindRecyclerAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.FindItemBean;
import com.dalvomex.log.LogUtil;
import com.dalvomex.refresh.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SecurityCenterActivity extends BaseActivity {
	private TextView mToolbar;
	private RecyclerView mRecyclerView;
	private FindRecyclerAdapter mAdapter;
	private List<FindItemBean> mList;
	/**
	 * Set by changeView once an 18-character ID number is found; it decides whether tapping the
	 * verification row shows a message or opens the verification screen.
	 */
	private boolean isVerify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_center);
		findViewById();
		initData();
		initView();
		// changeView must run after initView because it calls notifyDataSetChanged on mAdapter,
		// which initView creates.
		changeView();
	}
	
	@Override
	protected void onRestart() {
		changeView();
		super.onRestart();
	}
	
	private void changeView() {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String id_number = sp.getString("id_number", "");
		StringBuffer name = new StringBuffer(sp.getString("name", ""));
		// Only an ID number exactly 18 characters long counts as verified; otherwise the default
		// rows from initData stay as they are.
		if (id_number.length() == 18) {
			isVerify = true;
			int len = name.length();
			String lastName = name.substring(0,1);
			// Keeps the first character and pads it with asterisks, cut to the name's length and
			// at most four characters: "ABCDE" (len 5) gives "A***", "AB" (len 2) gives "A*".
			String changeName = new StringBuffer(lastName).append("*").append("*").append("*").substring(0, Math.min(len, 4));
			LogUtil.i("success", "len："+len+"--姓氏"+lastName+"--修改后："+changeName);
			// Refills the same list object the adapter holds, so notifying the adapter is enough;
			// the second row uses the constructor that also carries the masked name.
			mList.clear();
			mList.add(new FindItemBean(getResources().getString(R.string.phonenumber_icon), R.string.bind_phone_number, getResources().getDrawable(R.drawable.arrow_icon)));
			mList.add(new FindItemBean(getResources().getString(R.string.authentication_icon), R.string.id_card, changeName, getResources().getDrawable(R.drawable.arrow_icon)));
			mList.add(new FindItemBean(getResources().getString(R.string.modifyloginpwd_icon), R.string.change_login_password, getResources().getDrawable(R.drawable.arrow_icon)));
			mList.add(new FindItemBean(getResources().getString(R.string.resetloginpwd_icon), R.string.reset_login_password, getResources().getDrawable(R.drawable.arrow_icon)));
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		mRecyclerView = (RecyclerView) findViewById(R.id.securitycenter_recyclerview);

	}

	@Override
	protected void initView() {
		mToolbar.setText("安全中心");
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
		// The adapter wraps mList, which initData must already have filled.
		mRecyclerView.setAdapter(mAdapter = new FindRecyclerAdapter(this, mList));
		mAdapter.setOnItemClickLitener(new FindRecyclerAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Positions follow the row order used in initData and changeView, so reordering
				// rows means changing these cases too.
				switch (position) {
				case 0://绑定手机号
					GoIntent(SecurityCenterActivity.this, ChangePhoneNumberActivity.class);
					break;
				case 1://实名认证
					if (isVerify) {
						showSnackbar(mToolbar, "您已认证成功");
					}else {
						GoIntent(SecurityCenterActivity.this, IDCardAttestActivity.class);
					}
					break;
				case 2://修改登录密码
					GoIntent(SecurityCenterActivity.this, ChangeLoginPasswordActivity.class);
					break;
				case 3://重置登录密码
					Intent intent = new Intent(SecurityCenterActivity.this, ResetLoginPasswordActivity.class);
					// Unlike the other rows, this one builds its Intent directly so it can attach
					// the integer extra "type" with value 1.
					intent.putExtra("type", 1);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		
	}
	
	private void initData() {
		// Default rows, shown before the stored verification state is checked; the verification
		// row has no masked name here.
		mList = new ArrayList<FindItemBean>();
		mList.add(new FindItemBean(getResources().getString(R.string.phonenumber_icon), R.string.bind_phone_number, getResources().getDrawable(R.drawable.arrow_icon)));
		mList.add(new FindItemBean(getResources().getString(R.string.authentication_icon), R.string.id_card, getResources().getDrawable(R.drawable.arrow_icon)));
		mList.add(new FindItemBean(getResources().getString(R.string.modifyloginpwd_icon), R.string.change_login_password, getResources().getDrawable(R.drawable.arrow_icon)));
		mList.add(new FindItemBean(getResources().getString(R.string.resetloginpwd_icon), R.string.reset_login_password, getResources().getDrawable(R.drawable.arrow_icon)));
	}


}
