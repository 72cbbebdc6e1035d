/*
 * Binds a new phone number to the account as the step after SMS verification of the old one. The
 * code button posts the typed number to the captcha endpoint and keeps the returned captcha in
 * securityCode. Submit compares the typed code with it on the device, then posts the new number,
 * both codes, and the stored uid and cookie to the modify-mobile endpoint. The old code comes from
 * the "oldCaptcha" intent extra. A successful change clears IS_LOGIN and closes this screen and
 * the other account screens through AppManager.
 */
package com.dalvomex.activity;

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
import com.dalvomex.base.AppManager;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.NoResDataBean;
import com.dalvomex.bean.SecurityCodeBean;
import com.dalvomex.utils.MobileUtil;
import com.dalvomex.utils.ParseJsonUtils;

public class ResetPhoneNumberActivity extends BaseActivity implements View.OnClickListener{
    private TextView mToolbar;
    private TextView mTwoProgress;
    private TextView mThreeProgress;
    private EditText et_phone,et_code;
    private Button btn_getcode,btn_sumbit;
    /**
     * Captcha from the last successful send; it is null before one arrives, so any typed code is
     * rejected until then.
     */
    private String securityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone_number);
        // findViewById must come before initView, which uses the bound views.
        findViewById();
        initView();

    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mTwoProgress = (TextView) findViewById(R.id.tv_security);
        mThreeProgress = (TextView) findViewById(R.id.tv_change);
        et_phone = (EditText) findViewById(R.id.new_phone_number);
        et_code = (EditText) findViewById(R.id.security_code);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        btn_sumbit = (Button)findViewById(R.id.reset_phone_number);
        btn_getcode.setOnClickListener(this);
        btn_sumbit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("绑定新的手机号");
        // Both step labels are coloured here, while SMSVerificationActivity colours only
        // tv_security.
        mTwoProgress.setTextColor(getResources().getColor(R.color.orange_main));
        mThreeProgress.setTextColor(getResources().getColor(R.color.orange_main));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_getcode:
                String number = et_phone.getText().toString();
                // An invalid number gets a snackbar and no request is sent.
                if(MobileUtil.isMobile(number)){
                    String[] keys = {"mobile"};
                    String[] value = {number};
                    RequestParams parms = ParseJsonUtils.getParms(keys,value);
                    RequestCallBack<String> callBack = new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The 60000 ms countdown in 1000 ms ticks starts on any HTTP success,
                            // before the status is checked, so it also runs when the server
                            // reports a failure status.
                            TimeCountUtil timeCountUtil = new TimeCountUtil(ResetPhoneNumberActivity.this, 60000, 1000, btn_getcode);
                            timeCountUtil.start();
                            String result = responseInfo.result;
                            String json = ParseJsonUtils.parseJson(result);
                            Gson gson = new Gson();
                            SecurityCodeBean codeData = gson.fromJson(json, SecurityCodeBean.class);
                            String status = codeData.getStatus();
                            if ("success".equals(status)) {
                                SecurityCodeBean.resData data = codeData.getResData();
                                securityCode = data.getCaptcha();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            showSnackbar(mToolbar, "发送失败");
                        }
                    };
                    BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/captcha", parms, callBack);
                }else {
                    showSnackbar(mToolbar,"请填写正确的手机号");
                }
                break;


            case R.id.reset_phone_number:
                // Submit stays disabled while the click is handled; each rejection branch and each
                // failed reply turns it back on.
                btn_sumbit.setClickable(false);
                // Checks against securityCode on the device. An empty field gets the empty-code
                // notice, and a non-empty value that differs gets the wrong-code notice; this
                // includes any value while securityCode is still null.
                if("".equals(et_code.getText().toString()) || !et_code.getText().toString().equals(securityCode) ) {
                    if("".equals(et_code.getText().toString())){
                        showSnackbar(mToolbar, "验证码不能为空");
                        btn_sumbit.setClickable(true);
                    }else {
                        showSnackbar(mToolbar, "请填写正确的验证码");
                        btn_sumbit.setClickable(true);
                        // return and break leave onClick the same way here, since nothing follows
                        // the switch.
                        return;
                    }
                }else {
                        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                        // uid and cookie are read from the userInfo preferences, with empty
                        // strings when they are absent.
                        String uid = sp.getString("uid", "");
                        String cookie = sp.getString("cookie", "");
                        String newMoblie = et_phone.getText().toString();
                        String[] reset_keys = {"uid","cookie","mobile","captcha","oldCaptcha"};
                        // Each value pairs with its key by position; oldCaptcha is the code
                        // entered for the old number, passed in by SMSVerificationActivity.
                        String[] reset_value = {uid,cookie,newMoblie,et_code.getText().toString(),getIntent().getStringExtra("oldCaptcha")};
                        RequestParams reset_parms = ParseJsonUtils.getParms(reset_keys,reset_value);
                        RequestCallBack<String> reset_callBack = new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    String json = ParseJsonUtils.parseJson(result);
                                    Gson gson = new Gson();
                                    NoResDataBean resData = gson.fromJson(json, NoResDataBean.class);
                                    String status = resData.getStatus();
                                    // Success clears the login flag with a synchronous commit,
                                    // then closes this activity along with the verification,
                                    // change-number, security-center and wallet screens, so submit
                                    // is not re-enabled on this path.
                                    if("success".equals(status)){
                                        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putBoolean("IS_LOGIN",false);
                                        editor.commit();
                                        AppManager.getInstance().killActivity(ResetPhoneNumberActivity.class);
                                        AppManager.getInstance().killActivity(SMSVerificationActivity.class);
                                        AppManager.getInstance().killActivity(ChangePhoneNumberActivity.class);
                                        AppManager.getInstance().killActivity(SecurityCenterActivity.class);
                                        AppManager.getInstance().killActivity(MyWalletActivity.class);
                                    }else {
                                        showSnackbar(mToolbar,"修改失败，请重试");
                                        btn_sumbit.setClickable(true);
                                    }
                            }

                            // A network failure only re-enables submit; no message is shown.
                            @Override
                            public void onFailure(HttpException e, String s) {
                                    btn_sumbit.setClickable(true);
                            }
                        };
                        BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/modifyMobile", reset_parms, reset_callBack);
                    }
                break;
        }

    }
}
