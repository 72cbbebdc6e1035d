/*
 * Resets the login password in two user-driven steps, both handled in onClick. The code button
 * sends the typed phone number to the captcha endpoint, and once the server reports success it
 * starts a 60-second countdown on that button. The submit button checks the phone, code and
 * password on the device, then posts them to the update-password endpoint. Replies are unwrapped
 * by ParseJsonUtils and read with Gson. On a successful reset the stored IS_LOGIN flag is cleared,
 * and if the launching intent passed type 1, SecurityCenterActivity and MyWalletActivity are also
 * closed through AppManager before this screen finishes.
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
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.MobileUtil;
import com.dalvomex.utils.ParseJsonUtils;

/**
 * Both buttons route to onClick, which switches on the view id. Submit disables itself first, and
 * every path that neither posts nor ends the screen turns it back on.
 */
public class ResetLoginPasswordActivity extends BaseActivity implements View.OnClickListener{
    private TextView mToolbar;
    private Button btn_code;
    private Button btn_submit;
    private EditText et_phoneNumber,et_securityCode,et_confirmPassword;
    private String number = "";
    /**
     * Captcha string returned by the server after a successful send; null until then.
     */
    private String mSecurityCode;
    /**
     * Intent extra "type", 0 when absent; the value 1 makes a successful reset also close
     * SecurityCenterActivity and MyWalletActivity.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_password);
        // findViewById must run before initView, because initView writes to mToolbar.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        et_phoneNumber = (EditText) findViewById(R.id.reg_phone);
        et_securityCode = (EditText) findViewById(R.id.security_code);
        et_confirmPassword = (EditText) findViewById(R.id.confirm_password);
        btn_code = (Button) findViewById(R.id.btn_login_code);
        btn_submit = (Button) findViewById(R.id.reset_login_pwd);
        btn_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }


    @Override
    protected void initView() {
        mToolbar.setText("重置登录密码");
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_code:
                number = et_phoneNumber.getText().toString();
                SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                String userName = sp.getString("usernName", "");
                // Only a number that MobileUtil accepts is sent; otherwise a snackbar asks for a
                // correct phone number and no request goes out.
                if(MobileUtil.isMobile(number)) {
                    String[] keys = {"mobile"};
                    String[] value = {number};
                    RequestParams parms = ParseJsonUtils.getParms(keys, value);
                    RequestCallBack<String> callBack = new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            String json = ParseJsonUtils.parseJson(result);
                            Gson gson = new Gson();
                            SecurityCodeBean codeData = gson.fromJson(json, SecurityCodeBean.class);
                            String status = codeData.getStatus();
                            if ("success".equals(status)) {
                                // Countdown of 60000 ms in 1000 ms ticks on the code button. It
                                // starts only after a success status, so a rejected send leaves
                                // the button as it was.
                                TimeCountUtil timeCountUtil = new TimeCountUtil(ResetLoginPasswordActivity.this, 60000, 1000, btn_code);
                                timeCountUtil.start();
                                SecurityCodeBean.resData data = codeData.getResData();
                                mSecurityCode = data.getCaptcha();
                                LogUtil.i("Test","验证码已获取");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            showSnackbar(mToolbar, "修改失败，请联系客服处理");
                        }
                    };
                    // The result arrives later in the callback above; this click handler returns
                    // right after posting.
                    BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/captcha", parms, callBack);
                }else {
                    showSnackbar(mToolbar,"请填写正确的手机号");
                }
                break;
            case R.id.reset_login_pwd:
                // Blocks repeated taps while this click is handled; each branch that neither posts
                // nor finishes restores clickability.
                btn_submit.setClickable(false);//点击一次发送一次消息
                SharedPreferences sp1  = getSharedPreferences("userInfo", MODE_PRIVATE);
                String uid = "";
                String cookie = "";
                String pwd = et_confirmPassword.getText().toString();
                String mobile = et_phoneNumber.getText().toString();
                String code = et_securityCode.getText().toString();
                LogUtil.i("重置登录密码参数---",mobile);
                LogUtil.i("3",mobile);
                if(!MobileUtil.isMobile(mobile)){
                    showSnackbar(mToolbar,"手机号格式不正确");
                    btn_submit.setClickable(true);
                }else {
                    // This block only shows messages: an empty code gets the empty-code notice and
                    // a 1 to 3 character code gets the 4-digit notice. Whether to send is decided
                    // by the length check below.
                    if(!("".equals(code) || code.length()==0)) {
                        if (code.length() < 4 && code.length() > 0) {
                            showSnackbar(mToolbar, "请输入4位数验证码");
                        }
                    }else {
                        showSnackbar(mToolbar, "验证码不能为空");
                    }
                    // Only a code of exactly 4 characters continues. For example, "12" shows the
                    // 4-digit hint above and then re-enables submit in the else branch.
                    if (code.length() == 4) {
                        // An empty password also fails this length test, so the empty case is
                        // caught by the next branch before the too-short message.
                        if(pwd.length()>=6){
                            String[] keys = {"uid","cookie","password","mobile","captcha"};
                            // uid and cookie are the empty local strings declared above; each
                            // value pairs with its key by position.
                            String[] value = {uid,cookie,pwd,mobile,code};
                            RequestParams parms = ParseJsonUtils.getParms(keys,value);
                            RequestCallBack<String> callBack = new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    LogUtil.i("Test","请求成功--"+result);
                                    String json = ParseJsonUtils.parseJson(result);
                                    LogUtil.i("3","json=" + json);
                                    Gson gson = new Gson();
                                    NoResDataBean noResData = gson.fromJson(json, NoResDataBean.class);
                                    String status = noResData.getStatus();
                                    // Any status other than success is reported as an expired
                                    // code.
                                    if("success".equals(status)){
                                        showSnackbar(mToolbar,"重置成功，请重新登录");
                                        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        // commit writes synchronously, so the cleared login flag
                                        // is saved before the screens below are closed.
                                        editor.putBoolean("IS_LOGIN",false);
                                        editor.commit();
                                        if(type == 1){
                                            //重置登录密码：退出对应的界面并销毁
                                            AppManager.getInstance().killActivity(SecurityCenterActivity.class);
                                            AppManager.getInstance().killActivity(MyWalletActivity.class);
                                        }
                                        finish();
                                        MyProgressDialog.closeDialog();
                                    }else {
                                        BaseApplication.showSnackbar(mToolbar,"验证码已失效");
                                        MyProgressDialog.closeDialog();
                                        btn_submit.setClickable(true);
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    MyProgressDialog.closeDialog();
                                    btn_submit.setClickable(true);
                                }
                            };
                            BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/updatepwd",parms,callBack);
                        }else if("".equals(pwd)){
                            showSnackbar(mToolbar, "密码不能为空");
                            btn_submit.setClickable(true);
                        }else {
                            showSnackbar(mToolbar, "密码不能少于6位");
                            btn_submit.setClickable(true);
                        }

                    }else {
                        btn_submit.setClickable(true);
                    }
                }
                break;
        }

    }
}
