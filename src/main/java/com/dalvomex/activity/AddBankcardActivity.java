/*
 * Bank-card binding screen that inflates its form, looks up the card number, phone and
 * verification-code fields and two buttons, and sends both buttons' clicks to onClick.
 * findViewById must run before initView, because initView writes the title into the toolbar view
 * that findViewById assigns.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;

public class AddBankcardActivity extends BaseActivity implements View.OnClickListener{

    private TextView mToolbar;
    private EditText et_idcard_number;
    private EditText et_idcard_phone;
    private EditText et_addbank_security_code;
    private Button btn_code;
    private Button btn_sumbit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar= (TextView) findViewById(R.id.tv_toolbar);
        et_idcard_number= (EditText) findViewById(R.id.idcard_number);
        et_idcard_phone= (EditText) findViewById(R.id.idcard_phone);
        et_addbank_security_code= (EditText) findViewById(R.id.addbank_security_code);
        btn_code= (Button) findViewById(R.id.addbank_code);
        btn_sumbit= (Button) findViewById(R.id.sumbit_bankcard);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        btn_code.setOnClickListener(this);
        btn_sumbit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("绑定银行卡");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addbank_code:
                break;
            case R.id.sumbit_bankcard:
                break;
        }
    }
}
