/*
 * Searches for a user by mobile number. Typing shows or hides a search row that echoes the input.
 * Tapping that row posts the number to the search service. If at least one match comes back, the
 * profile screen opens for the first match, with type 3 and its uid.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.SearchBean;
import com.dalvomex.utils.ParseJsonUtils;

public class NewsFrendsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mToolbar;
	private EditText et_add_user;
	private TextView search_text;
	private LinearLayout ll_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfrends);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		et_add_user = (EditText) findViewById(R.id.et_add_friend_id);
		search_text = (TextView) findViewById(R.id.search_text);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		// The watcher field is set by its initializer when the activity is constructed, so it
		// already exists before onCreate calls this method.
		et_add_user.addTextChangedListener(watcher);
		ll_search.setOnClickListener(this);
		// The search row stays hidden until the field holds text.
		ll_search.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		mToolbar.setText("添加好友");
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The row is visible only while the text is non-empty. The label is updated even when
			// the text is empty, and then shows just the prefix.
			if (et_add_user.getText().toString().length() != 0) {
				ll_search.setVisibility(View.VISIBLE);
			} else {
				ll_search.setVisibility(View.GONE);
			}
			search_text.setText("搜索：" + et_add_user.getText().toString());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			// Search needs non-empty text; otherwise a snackbar asks for the number. The row is
			// normally hidden when the text is empty, so this repeats that check at click time.
			if (et_add_user.getText().toString() != null
					&& !"".equals(et_add_user.getText().toString())) {
				initData();
			} else {
				showSnackbar(mToolbar, "请输入手机号");
			}
			break;
		default:
			break;
		}
	}

	protected void initData() {
		SharedPreferences sp = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		String cookie = sp.getString("cookie", "");
		String[] keys = { "uid", "cookie", "mobile" };
		// The mobile value is sent exactly as typed, with no trimming or format check.
		String[] value = { uid, cookie, et_add_user.getText().toString() };
		RequestParams parms = ParseJsonUtils.getParms(keys, value);
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String json = ParseJsonUtils.parseJson(result);
				Gson gson = new Gson();
				SearchBean search = gson.fromJson(json, SearchBean.class);
				// The profile screen opens only on success with at least one result, and only the
				// first result is used. An empty result gives no feedback.
				if ("success".equals(search.getStatus())
						&& search.getResData() != null && !search.getResData().isEmpty()) {
					Intent intent = new Intent(BaseApplication.getContext(), FriendsDatumActivity.class);
					Bundle bundle = new Bundle();
					// The profile screen receives type 3 and the found uid as friendsId in the
					// bundle.
					bundle.putInt("type", 3);
					bundle.putString("friendsId", search.getResData().get(0)
							.getUid());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				showSnackbar(mToolbar, "请求失败");
			}
		};
		BaseApplication.getNetUtils()
				.post("https://203.0.113.10:3000/apiv1/users/search", parms, callBack);
	}

}
