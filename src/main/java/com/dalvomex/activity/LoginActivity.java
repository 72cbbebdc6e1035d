/*
 * Checks a mobile number and password, posts them to the login endpoint, and copies the returned
 * user record into the userInfo preferences through the USER_KEYS table. After a successful login
 * it calls BaseApplication.getUserInfo(), starts a separate request for an upload token stored
 * under TOKEN/token, and finishes with result code 101. Registration is started for a result, and
 * a 301 result puts the new password into the field. The login button stays unclickable from
 * submission until either callback runs.
 */
package com.dalvomex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.MobileUtil;
import com.dalvomex.utils.ParseJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：成功后保存用户信息到userInfo，返回101
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that identifies RegisterActivity's result in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 4;
    /**
     * userInfo中的key，后面是返回数据中对应的字段（依次查找）
     */
    private static final String[][] USER_KEYS = {{"uid", "uid"}, {"usernName", "userName"}, {"cookie", "cookie"},
            {"avatar", "avatar"}, {"createTime", "createTime"}, {"osType", "osType"}, {"status", "status"},
            {"nickName", "nick_name", "nickName"}, {"instroduce", "instroduce", "introduce"}, {"sex", "sex"},
            {"isBig", "isBig"}, {"birthday", "birthday"}, {"company_id", "company_id"},
            {"company", "company_name", "company"}, {"name", "name"}, {"id_number", "id_number"},
            {"ISPAY", "isPay"}, {"cardName", "bank_name", "cardName"}, {"card_number", "card_number"},
            {"bankCode", "bank_code", "bankCode"}};

    private TextView mToolbar;
    private EditText mPhone, mPassword;
    private Button mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mPhone = (EditText) findViewById(R.id.login_phone);
        mPassword = (EditText) findViewById(R.id.login_password);
        mLogin = (Button) findViewById(R.id.btn_login);
        mLogin.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Neither value is trimmed, so surrounding spaces reach MobileUtil.isMobile and
                // the server unchanged.
                String mobile = mPhone.getText().toString();
                String password = mPassword.getText().toString();
                if (!MobileUtil.isMobile(mobile)) {
                    showSnackbar(mToolbar, "手机号格式不正确");
                } else if ("".equals(password)) {
                    showSnackbar(mToolbar, "密码不能为空");
                } else {
                    // Stays unclickable until the login callback runs; a failed format check
                    // returns before this, so the button stays usable.
                    mLogin.setClickable(false);
                    login(mobile, password);
                }
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.tv_forget_password:
                // Password reset is started without a result, so returning from it changes nothing
                // on this screen.
                GoIntent(this, ResetLoginPasswordActivity.class);
                break;
        }
    }

    private void login(final String mobile, final String password) {
        String[] keys = {"mobile", "password", "osType"};
        String[] value = {mobile, password, "Android"};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLogin.setClickable(true);
                try {
                    JSONObject json = new JSONObject(ParseJsonUtils.parseJson(responseInfo.result));
                    if (!"success".equals(json.optString("status"))) {
                        showSnackbar(mToolbar, json.optString("error", "登录失败"));
                        return;
                    }
                    // getJSONObject throws when resData is missing or not an object, which lands
                    // in the catch and shows the login failure message.
                    JSONObject user = json.getJSONObject("resData");
                    // The cookie may arrive at the top level instead of inside resData; copying it
                    // in lets the USER_KEYS loop find every field in one object.
                    if (!user.has("cookie")) {
                        user.put("cookie", json.optString("cookie"));
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                    // For each row, the first non-empty value among the listed reply fields is
                    // stored under the row's first entry, or an empty string if all are empty. For
                    // example, the nickName row stores nick_name if present, else nickName, and
                    // the company row tries company_name, then company.
                    for (String[] key : USER_KEYS) {
                        String s = "";
                        for (int i = 1; i < key.length && "".equals(s); i++) {
                            s = user.optString(key[i]);
                        }
                        editor.putString(key[0], s);
                    }
                    // With no userName in the reply, the login mobile is stored instead, replacing
                    // the empty string the loop wrote.
                    if ("".equals(user.optString("userName"))) {
                        editor.putString("usernName", mobile);
                    }
                    // resDataPassword is not among the keys written above and is removed so it
                    // does not remain in userInfo.
                    editor.remove("resDataPassword");
                    // isEditInfo is true only when the reply already carries a nickname.
                    editor.putBoolean("isEditInfo", !"".equals(user.optString("nick_name")));
                    editor.putBoolean("IS_LOGIN", true);
                    editor.commit();
                    BaseApplication.getUserInfo();
                    // The token request runs in the background after this activity finishes; its
                    // callback writes through the application context rather than this activity.
                    getToken();
                    // Result code 101 tells the caller that login succeeded and userInfo has been
                    // written.
                    setResult(101, new Intent());
                    finish();
                } catch (JSONException e) {
                    LogUtil.i("login", "返回数据格式错误");
                    showSnackbar(mToolbar, "登录失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mLogin.setClickable(true);
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post(Constants.URL.LOGIN_PATH, parms, callBack);
    }

    /**
     * 获取七牛上传的token，保存到TOKEN/token（发动态时使用）
     */
    private void getToken() {
        String[] keys = {"uid", "cookie"};
        String[] value = {BaseApplication.uid, BaseApplication.cookie};
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(ParseJsonUtils.parseJson(responseInfo.result));
                    JSONObject resData = json.optJSONObject("resData");
                    // The token is read from the top level first, then from inside resData, and is
                    // an empty string if neither has one.
                    String token = json.optString("token", resData == null ? "" : resData.optString("token"));
                    // The token is stored only on a success status, so a failed request leaves any
                    // earlier token in place.
                    if ("success".equals(json.optString("status"))) {
                        BaseApplication.getContext().getSharedPreferences("TOKEN", MODE_PRIVATE).edit()
                                .putString("token", token).commit();
                    }
                } catch (JSONException e) {
                    LogUtil.i("token", "返回数据格式错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.i("token", "获取token失败");
            }
        };
        BaseApplication.getNetUtils().post(Constants.URL.QINIU, ParseJsonUtils.getParms(keys, value), callBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 301 is the result code accepted as a finished registration; the password extra fills the
        // password field while the phone field is left as it was.
        if (requestCode == REQUEST_REGISTER && resultCode == 301) {
            //注册成功，填入注册时的密码
            mPassword.setText(data.getStringExtra("password"));
            showSnackbar(mToolbar, "注册成功，请登录");
        }
    }
}
