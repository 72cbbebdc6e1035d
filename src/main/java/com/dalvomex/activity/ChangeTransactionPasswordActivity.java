/*
 * Screen for changing the transaction password. onCreate looks up the toolbar before initView sets
 * its title, because initView needs mToolbar to be non-null. It keeps no other state and has no
 * other behaviour.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;

public class ChangeTransactionPasswordActivity extends BaseActivity{
    private TextView mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_transaction_password);

        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
    }

    @Override
    protected void initView() {
        mToolbar.setText("修改交易密码");
    }
}
