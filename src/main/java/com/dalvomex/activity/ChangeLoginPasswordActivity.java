/*
 * Changes the login password. The submit handler disables the button, checks on the device that
 * the two new-password entries match and that the current password is not empty, then posts uid
 * and cookie from the "userInfo" preferences along with the old and new passwords. The server
 * checks the old password. On a "success" status the stored IS_LOGIN flag is set to false, and
 * AppManager closes this screen and the security-center and wallet screens. Every other outcome
 * turns the button back on so the user can retry.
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
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;

public class ChangeLoginPasswordActivity extends BaseActivity implements View.OnClickListener {


    private TextView mToolbar;
    private EditText et_old_password;
    private EditText et_new_password;
    private EditText et_again_new_password;
    private Button btn_sumbit;
    private String now_password;
    private String new_password;
    private String again_new_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar= (TextView) findViewById(R.id.tv_toolbar);
        et_old_password= (EditText) findViewById(R.id.old_password);
        et_new_password= (EditText) findViewById(R.id.new_password);
        et_again_new_password= (EditText) findViewById(R.id.again_new_password);
        btn_sumbit= (Button) findViewById(R.id.submit_login_password);
        btn_sumbit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("修改登录密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_login_password:
                // Disabled at once so repeated taps cannot send several requests; every exit path
                // below except success turns it back on.
                btn_sumbit.setClickable(false);
                now_password=et_old_password.getText().toString();
                // Logs only the length of the entered password.
                LogUtil.i("now_password","------"+now_password.length());
                new_password=et_new_password.getText().toString();
                again_new_password=et_again_new_password.getText().toString();
                // An exact comparison, so two empty entries count as matching, while "abc" and
                // "abc " do not because of the trailing space.
                boolean newPasswordSame=new_password.equals(again_new_password);
                // Only checks that the field is not empty; a wrong old password is caught by the
                // server and comes back as a non-success status.
                boolean oldPasswordSame=!"".equals(now_password);//原密码由服务器核对
                LogUtil.i("oldPasswordSame", String.valueOf(oldPasswordSame));
                LogUtil.i("newPasswordSame", String.valueOf(newPasswordSame));
                // The match check comes first, so when both checks fail the user sees only the
                // mismatch message.
                if (newPasswordSame){
                    if (oldPasswordSame){
                        // Reads uid and cookie from the "userInfo" preferences, the same store
                        // that BaseApplication.getUserInfo loads its static fields from.
                        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                        String uid = sharedPreferences.getString("uid", "");
                        String cookie = sharedPreferences.getString("cookie", "");
                        // Paired by index with the values on the next line, so both arrays must
                        // stay in the same order.
                        String[] keys={"uid","cookie","oldPassword","password"};
                        String[] value={uid,cookie,now_password,new_password};
                        final RequestParams parms = ParseJsonUtils.getParms(keys, value);
                        RequestCallBack<String> callBack=new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result=responseInfo.result;
                                LogUtil.i("result","--"+result);
                                String json = ParseJsonUtils.parseJson(result);
                                Gson gson=new Gson();
                                NoResDataBean noResDataBean = gson.fromJson(json, NoResDataBean.class);
                                if ("success".equals(noResDataBean.getStatus())){
                                    showSnackbar(mToolbar,"修改成功，请重新登录");
                                    SharedPreferences spf = getSharedPreferences("userInfo", MODE_PRIVATE);
                                    SharedPreferences.Editor edit=spf.edit();
                                    edit.putBoolean("IS_LOGIN",false);
                                    // commit writes synchronously, so the flag is stored before
                                    // the screens are closed.
                                    edit.commit();
                                    // Closes this screen and the two screens named after it.
                                    AppManager.getInstance().killActivity(ChangeLoginPasswordActivity.class);
                                    AppManager.getInstance().killActivity(SecurityCenterActivity.class);
                                    AppManager.getInstance().killActivity(MyWalletActivity.class);
                                }else {
                                    btn_sumbit.setClickable(true);
                                    showSnackbar(mToolbar,"修改失败，请重试");
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // A network failure only turns the button back on and shows no
                                // message.
                                btn_sumbit.setClickable(true);
                            }
                        };
                        BaseApplication.getNetUtils().post("https://203.0.113.1:3000/apiv1/users/modifypwd",parms,callBack);
                    }else {
                        btn_sumbit.setClickable(true);
                        showSnackbar(mToolbar,"原密码输入不正确");
                    }
                }else {
                    btn_sumbit.setClickable(true);
                    showSnackbar(mToolbar,"新密码两次输入不一致");
                }
                break;
        }

    }
}
