/*
 * Collects free-text feedback, shows how many of 200 characters are left, and posts the text to
 * the server. Tapping submit hides the keyboard, requires a non-null BaseApplication.uid and
 * non-empty text, opens a progress dialog, and calls initData. initData sends uid, cookie and text
 * as form parameters. Every callback outcome closes the dialog, and a success status shows a
 * confirmation and finishes the activity.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.dalvomex.bean.Success;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;

public class ComplaintsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mToolbar;
    private Button btn_feedback;
    private EditText et_feedback_content;
    private TextView tv_feedback_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);

        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        btn_feedback = (Button) findViewById(R.id.btn_feedback);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        tv_feedback_num = (TextView) findViewById(R.id.tv_feedback_num);

        // The edit text gets both a click listener, which installs the length cap, and the
        // watcher, which updates the remaining-count label.
        btn_feedback.setOnClickListener(this);
        et_feedback_content.setOnClickListener(this);
        et_feedback_content.addTextChangedListener(watcher);
    }

    @Override
    protected void initView() {
        mToolbar.setText("吐槽我们");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_feedback_content:
                // The 200-character LengthFilter is set when the field is clicked, not at
                // creation, so the cap applies from the first click onward. The counter in watcher
                // uses the same 200.
                et_feedback_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                break;

            case R.id.btn_feedback:
                // The keyboard is hidden before validation, so it goes away whether or not the
                // request is sent.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_feedback_content.getWindowToken(), 0);

                String uid = BaseApplication.uid;
                String cookie = BaseApplication.cookie;
                String tucao = et_feedback_content.getText().toString();
                LogUtil.i("3", "uid=" + uid);
                if (uid == null) {
                } else {
                    // Empty text stops here with a snackbar and no request. Text made only of
                    // spaces is not trimmed, so it is still sent.
                    if (tucao == null|| "".equals(tucao)) {
                        showSnackbar(mToolbar, "输入内容不能为空");
                    }else {
                        // The dialog opens before the request because every callback path in
                        // initData closes it.
                        MyProgressDialog.creatCustomDialog(this,"");
                        MyProgressDialog.showDialog();
                        initData(uid,cookie,tucao);
                    }

                }
                break;
        }
    }

    private void initData(String uid, String cookie, String tucao) {
        // Keys and values are paired by index, so both arrays must keep the same order and length.
        String[] keys = {"uid", "cookie", "tucao"};
        String[] value = {uid, cookie, tucao};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                // The raw body goes through ParseJsonUtils.parseJson before Gson maps it onto
                // Success. Only a status of exactly "success" counts; anything else takes the
                // failure branch.
                String json = ParseJsonUtils.parseJson(result);
                Gson gson=new Gson();
                Success success = gson.fromJson(json, Success.class);
                if ("success".equals(success.getStatus())) {
                    MyProgressDialog.closeDialog();
                    showSnackbar(mToolbar,"您已吐槽成功");
                    finish();
                } else {
                    MyProgressDialog.closeDialog();
                    showSnackbar(mToolbar,"吐槽失败");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyProgressDialog.closeDialog();
                showSnackbar(mToolbar,"请求失败");
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/tucao", parms, callBack);

    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count is recomputed from the full text on every edit. For example, with 35
            // characters typed the label shows 165 remaining.
            int lenght = et_feedback_content.getText().toString().length();
            tv_feedback_num.setText("剩余 " + (200 - lenght) + " 字");//显示剩余可输入字数
        }
    };

}
