/*
 * Registers a user by phone number in two requests. A get-code tap validates the number, starts a
 * 60-second countdown on that button and posts the number to the captcha endpoint. A register tap
 * validates the number, password and code, disables the button, shows a progress dialog and calls
 * initData. initData posts the form; its callback either stores the returned cookie, sets result
 * 301 and finishes, or re-enables the button and shows the server's error. onClick rereads the
 * three input fields on every tap, so the values sent are the fields' current text.
 */
package com.dalvomex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.dalvomex.bean.SecurityCodeBean;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.utils.MobileUtil;
import com.dalvomex.utils.ParseJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_phone_code, et_password, et_code;

    private Button button_getcode, button_register;
    private String mPhoneNumber, mPassword, mSecurityCode;
    /**
     * This value is sent as the avatar parameter, so registration always posts an empty avatar.
     */
    private String nullString = "";
    private TextView title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        title = (TextView) findViewById(R.id.tv_toolbar);
        button_getcode = (Button) findViewById(R.id.getcode);
        button_register = (Button) findViewById(R.id.confirm_register);
        et_phone = (EditText) findViewById(R.id.phone_number);
        et_password = (EditText) findViewById(R.id.password);
        et_code = (EditText) findViewById(R.id.security_code);
        et_phone_code = (EditText) findViewById(R.id.phone_code);
    }

    @Override
    protected void initView() {
        //初始化数据
        title.setText("注册");

        // These reads see the layout's initial text; onClick reads the fields again before using
        // them.
        mPhoneNumber = et_phone.getText().toString();
        mPassword = et_password.getText().toString();
        mSecurityCode = et_code.getText().toString();
        button_getcode.setOnClickListener(this);
        button_register.setOnClickListener(this);
    }


    //点击时的监听
    @Override
    public void onClick(View v) {
        mPhoneNumber = et_phone.getText().toString();
        mPassword = et_password.getText().toString();
        mSecurityCode = et_code.getText().toString();
        switch (v.getId()) {
            case R.id.getcode:
                if (MobileUtil.isMobile(mPhoneNumber)) {
                    // Passes a 60000 ms total with 1000 ms steps and the get-code button; the
                    // countdown starts before the request, whatever the request's outcome.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(RegisterActivity.this, 60000, 1000, button_getcode);
                    timeCountUtil.start();
                    String[] keys = {"mobile"};
                    String[] value = {mPhoneNumber};
                    RequestParams parms = ParseJsonUtils.getParms(keys, value);
                    RequestCallBack<String> callBack = new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            String json = ParseJsonUtils.parseJson(result);
                            Gson gson = new Gson();
                            SecurityCodeBean securityCode = gson.fromJson(json, SecurityCodeBean.class);
                            String status = securityCode.getStatus();
                            // Only a success status copies the server's captcha into
                            // mSecurityCode. The next tap reloads mSecurityCode from the code
                            // field before any branch reads it, so the register request sends the
                            // typed code.
                            if ("success".equals(status)) {
                                SecurityCodeBean.resData resData = securityCode.getResData();
                                mSecurityCode = resData.getCaptcha();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure shows a message but does not stop the countdown
                            // already started.
                            showSnackbar(title, "发送失败");
                        }
                    };
                    BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/captcha", parms, callBack);


                } else {
                    showSnackbar(title, "手机号格式不正确");
                }
                break;
            case R.id.confirm_register:
                // Checks run in this order: mobile format, non-empty password, at least 6
                // characters, non-empty code; the first check that fails shows its message and
                // nothing is sent.
                if (MobileUtil.isMobile(mPhoneNumber)) {
                    if (mPassword != null && !"".equals(mPassword)) {
                    	if (mPassword.length() < 6) {
							showSnackbar(title, "密码不能少于6位");
						}else {
							// When the code is present, the register button is disabled and a
							// progress dialog is shown before initData; the callbacks undo both,
							// except on success, where the activity finishes instead.
							if (mSecurityCode != null && !"".equals(mSecurityCode)) {
	                            //注册
	                            button_register.setClickable(false);
	                            // 显示等待框  在请求数据时，显示一个旋转的菊花，请勿做其他操作
	                            MyProgressDialog.creatCustomDialog(RegisterActivity.this, "");
	                            MyProgressDialog.showDialog();
	                            initData(mPhoneNumber, mPassword, mSecurityCode);
	                        } else {
	                            showSnackbar(title, "短信验证码不能为空");
	                        }
						}
                        
                    } else {
                        showSnackbar(title, "密码不能为空");
                    }
                } else {
                    showSnackbar(title, "手机号格式不正确");
                }
                break;
            default:
        }
    }

    private void initData(final String phoneNumber, final String password, String securityCode) {
    	String InvitationCode = et_phone_code.getText().toString();
        String[] keys = {"mobile", "password", "avatar", "osType", "captcha","recommend"};
        // This order must match keys: mobile, password, empty avatar, the fixed Android OS type,
        // captcha and invitation code, which is sent even when empty.
        String[] value = {phoneNumber, password, nullString, "Android", securityCode,InvitationCode};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                JSONObject myJsonObject = null;
                String resStatus = null;
                // If the body is not JSON or lacks status, resStatus stays null and the failure
                // branch runs.
                try {
                    myJsonObject = new JSONObject(result);
                    resStatus = myJsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("success".equals(resStatus)) {
                    //注册成功
                    String cookie = null;
                    // A success reply without a cookie leaves cookie null, and that null is passed
                    // to putString as is.
                    try {
                        cookie = myJsonObject.getString("cookie");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences sp = getSharedPreferences("reg", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("cookie", cookie);
                    // Clears any password saved in this preferences file; the password goes back
                    // in the result Intent instead.
                    editor.remove("password");
                    editor.commit();
                    MyProgressDialog.closeDialog();// 关闭等待框
                    showSnackbar(title, "注册成功，欢迎来到示例理财");
                    Intent intent = new Intent();
                    intent.putExtra("password", password);
                    // Result code 301 carries the plain password as an extra to whichever activity
                    // started this one for a result.
                    RegisterActivity.this.setResult(301, intent);
                    finish();


                } else {
                    button_register.setClickable(true);
                    MyProgressDialog.closeDialog();// 关闭等待框
                    try {
                        // A null myJsonObject means the body did not parse, so a fixed failure
                        // text is shown; a parsed body without an error key throws and is only
                        // printed, leaving no message.
                        String error = myJsonObject == null ? "注册失败" : myJsonObject.getString("error");
                        showSnackbar(title, error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure re-enables the button and closes the dialog but shows no
                // message.
                button_register.setClickable(true);
                MyProgressDialog.closeDialog();// 关闭等待框
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/reg", parms, callBack);
    }

}
