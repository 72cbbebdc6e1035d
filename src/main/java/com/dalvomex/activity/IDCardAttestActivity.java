/*
 * Collects a real name and an 18-character ID number, checks them locally, and posts them with the
 * session uid and cookie to the verification endpoint. The submit button is unclickable while a
 * request is outstanding and is re-enabled in both callbacks. On a success status the name and
 * number are stored in the userInfo preferences, BaseApplication.getUserInfo() is called and the
 * screen closes; otherwise an error snackbar is shown.
 */
package com.dalvomex.activity;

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
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.ParseJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：姓名和18位身份证号
 */
public class IDCardAttestActivity extends BaseActivity implements View.OnClickListener {

    private TextView mToolbar;
    private EditText mName, mIdNumber;
    private Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_attest);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mName = (EditText) findViewById(R.id.et_attest_name);
        mIdNumber = (EditText) findViewById(R.id.et_attest_idnumber);
        mSubmit = (Button) findViewById(R.id.btn_attest);
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("实名认证");
    }

    @Override
    public void onClick(View v) {
        final String name = mName.getText().toString().trim();
        // Upper-casing lets a lowercase check character x pass the pattern; it is then stored and
        // sent as X.
        final String idNumber = mIdNumber.getText().toString().trim().toUpperCase();
        if ("".equals(name)) {
            showSnackbar(mToolbar, "姓名不能为空");
            return;
        }
        // Requires exactly 17 digits followed by a digit or X. Seventeen digits then X passes,
        // while 17 digits alone or a letter earlier in the string fails. No checksum or birth-date
        // check happens here.
        if (!idNumber.matches("\\d{17}[\\dX]")) {
            showSnackbar(mToolbar, "请输入正确的18位身份证号码");
            return;
        }
        // Blocks repeated taps so only one verification request is in flight at a time.
        mSubmit.setClickable(false);
        MyProgressDialog.creatCustomDialog(this, "");
        MyProgressDialog.showDialog();
        String[] keys = {"uid", "cookie", "name", "idNumber"};
        String[] value = {BaseApplication.uid, BaseApplication.cookie, name, idNumber};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyProgressDialog.closeDialog();
                mSubmit.setClickable(true);
                try {
                    JSONObject json = new JSONObject(ParseJsonUtils.parseJson(responseInfo.result));
                    if ("success".equals(json.optString("status"))) {
                        // Stores the validated values that were sent, not values read from the
                        // reply.
                        getSharedPreferences("userInfo", MODE_PRIVATE).edit()
                                .putString("name", name).putString("id_number", idNumber).commit();
                        BaseApplication.getUserInfo();
                        showSnackbar(mToolbar, "认证成功");
                        finish();
                    } else {
                        showSnackbar(mToolbar, json.optString("error", "认证失败"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is reported as a failed verification, and the
                    // button is already clickable again.
                    showSnackbar(mToolbar, "认证失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyProgressDialog.closeDialog();
                mSubmit.setClickable(true);
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post(Constants.URL.VERIFYID_PATH, parms, callBack);
    }
}
