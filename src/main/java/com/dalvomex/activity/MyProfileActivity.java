/*
 * Shows the logged-in user's profile from static fields on BaseApplication and offers avatar
 * enlarging, editing and sign-out. findViewById binds views and click listeners, and initView sets
 * the toolbar and calls initProfile. initProfile runs again in onRestart, so changes made in
 * EditDataActivity show on return. The back key first closes an enlarged avatar popup and only
 * then finishes.
 */
package com.dalvomex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.utils.PhotoAmplify;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener {

	private TextView mToolbar,mEdit;
	private ImageView mHead;
	private PicManager mPicManager;
	private TextView mSex,mNickname,mCompany,mUsername,mBirthday,mSignature;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		
		mEdit = (TextView) findViewById(R.id.tv_toolbar_right);
		mEdit.setOnClickListener(this);
		
		mHead = (ImageView) findViewById(R.id.iv_profile_head);
		
		mNickname = (TextView) findViewById(R.id.nickname);
		mSex = (TextView) findViewById(R.id.sex);
		mCompany = (TextView) findViewById(R.id.company);
		mUsername = (TextView) findViewById(R.id.username);
		mBirthday = (TextView) findViewById(R.id.birthday);
		mSignature = (TextView) findViewById(R.id.signature);
		
		mHead.setOnClickListener(this);
		findViewById(R.id.btn_sign_out).setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mPicManager = new PicManager();
		mToolbar.setText("我的资料");
		
		mEdit.setVisibility(View.VISIBLE);
		mEdit.setText("编辑");
		//初始化数据
		initProfile();
	}
	
	private void initProfile(){
		// Sex code "1" shows male and "2" female, while any other value, including null, shows
		// unknown.
		if ("1".equals(BaseApplication.sex)) {
			mSex.setText("男");
		}else if ("2".equals(BaseApplication.sex)) {
			mSex.setText("女");
		}else {
			mSex.setText("未知");
		}
		mNickname.setText(BaseApplication.nickName);
		mUsername.setText(BaseApplication.usernName);
		mBirthday.setText(BaseApplication.birthday);
		mCompany.setText(BaseApplication.company);
		mSignature.setText(BaseApplication.instroduce);
		//显示圆形头像，没有头像时显示默认图片
		if (BaseApplication.avatar != null && !"".equals(BaseApplication.avatar)) {
			mPicManager.showCircleImage(BaseApplication.avatar, mHead);
		}else {
			mHead.setImageResource(R.drawable.head);
		}
	}
	
	@Override
	protected void onRestart() {
		//通过编辑返回后，重新初始化数据
		initProfile();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//头像点击事件
		case R.id.iv_profile_head:
			// Opens the enlarged avatar. PhotoAmplify keeps its state in the static isAmplify and
			// mPopupWindow, which doback reads.
			PhotoAmplify.photoAmplify(BaseApplication.avatar, mToolbar);
			break;
			//安全退出
		case R.id.btn_sign_out:
			SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			//改变登录状态
			editor.putBoolean("IS_LOGIN", false);
			editor.commit();
			finish();
			break;
			//编辑点击事件
		case R.id.tv_toolbar_right:
			GoIntent(MyProfileActivity.this, EditDataActivity.class);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		//返回键，则判断头像是否为放大状态，是则关闭放大，否则销毁当前界面
		case KeyEvent.KEYCODE_BACK:
			doback();
			// Returning true consumes the back key, so doback alone decides between closing the
			// popup and finishing.
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void doback(){
		if (PhotoAmplify.isAmplify) {
			PhotoAmplify.mPopupWindow.dismiss();
			// Resets the flag so the next back press finishes the activity.
			PhotoAmplify.isAmplify = false;
		} else {
			finish();
		}
	}
	
}
