/*
 * Verifies the current phone number by SMS as the step before binding a new one. initView shows
 * the user name stored under "usernName" in the userInfo preferences as the number. The code
 * button starts a countdown and posts that number to the captcha endpoint, keeping the returned
 * captcha in securityCode. Submit compares the typed code with securityCode and, on a match, opens
 * ResetPhoneNumberActivity with the code as the "oldCaptcha" extra.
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
import com.dalvomex.utils.ParseJsonUtils;

/**
 * 短信验证
 */
public class SMSVerificationActivity extends BaseActivity implements View.OnClickListener{
    private TextView mToolbar;
    private TextView mProgress;
    private TextView et_number;
    private EditText et_code;
    private Button btn_sumbit,btn_code;
    /**
     * Null until a captcha request succeeds, so every typed code is treated as wrong before then.
     */
    private String securityCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsverification);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mProgress = (TextView) findViewById(R.id.tv_security);
        et_number = (TextView) findViewById(R.id.old_phone_number);
        et_code = (EditText) findViewById(R.id.security_code);
        btn_sumbit = (Button) findViewById(R.id.sumbit_old_phone_number);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_sumbit.setOnClickListener(this);
        btn_code.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("短信验证");
        mProgress.setTextColor(getResources().getColor(R.color.orange_main));
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String userName = sp.getString("usernName", "");
        // The stored user name shown here is what the code button sends as the mobile number.
        et_number.setText(userName);
        et_code.setFocusable(true);
        et_code.setFocusableInTouchMode(true);
        // Puts the cursor in the code field when the screen opens.
        et_code.requestFocus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sumbit_old_phone_number:
                // An empty field only shows the empty-code notice and a non-empty mismatch shows
                // the wrong-code notice. The next screen opens only when the text equals
                // securityCode exactly.
                if("".equals(et_code.getText().toString()) || !et_code.getText().toString().equals(securityCode) ) {
                    if("".equals(et_code.getText().toString())){
                        showSnackbar(mToolbar, "验证码不能为空");
                    }else {
                        showSnackbar(mToolbar, "请填写正确的验证码");
                        return;
                    }

                }else {
                    Intent intent = new Intent(this, ResetPhoneNumberActivity.class);
                    intent.putExtra("oldCaptcha", et_code.getText().toString());//原手机号的验证码，由服务器核对
                    startActivity(intent);
                }
                break;
            case R.id.btn_code:
                // The 60000 ms countdown in 1000 ms ticks starts before the request is posted, so
                // it runs even when sending fails.
                TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000, 1000, btn_code);
                timeCountUtil.start();
                // The number is taken from the displayed TextView, not from user input.
                String number = et_number.getText().toString();
                String[] keys = {"mobile"};
                String[] value = {number};
                RequestParams parms = ParseJsonUtils.getParms(keys,value);
                RequestCallBack<String> callBack = new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        String json = ParseJsonUtils.parseJson(result);
                        Gson gson = new Gson();
                        SecurityCodeBean codeData = gson.fromJson(json, SecurityCodeBean.class);
                        String status = codeData.getStatus();
                        // A non-success status leaves securityCode unchanged, so a code received
                        // earlier still matches.
                        if ("success".equals(status)) {
                            SecurityCodeBean.resData data = codeData.getResData();
                            securityCode = data.getCaptcha();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failure only shows the send-failed notice; the countdown started above
                        // is not stopped here.
                        showSnackbar(mToolbar, "发送失败");
                    }
                };
                BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/captcha", parms, callBack);
                break;
        }

    }
}
