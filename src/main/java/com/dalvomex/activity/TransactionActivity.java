/*
 * Shows a transaction list in a recycler view filled with fifteen identical hard-coded entries;
 * nothing is loaded from the server. onCreate sets the layout and looks up the toolbar and the
 * list, then initView titles the screen and builds the list.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.adapter.TransactionAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.Transaction;
import com.dalvomex.customview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TransactionActivity extends BaseActivity {
    private TextView mToolbar;
    private UltimateRecyclerView mUltimateRecyclerView;
    private TransactionAdapter mTrendsAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<Transaction> mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mUltimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.recyclerView_transaction);
    }

    @Override
    protected void initView() {
        mToolbar.setText("交易记录");
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Declares that the list's size may change with its content, so the view remeasures when
        // items change.
        mUltimateRecyclerView.setHasFixedSize(false);
        mData = new ArrayList<Transaction>();
        // Fifteen separate but identical Transaction objects, each a top-up of +100 with the same
        // balance text.
        for (int i = 0; i < 15; i++) {
            mData.add(new Transaction("充值", "+100", "2015-10-25", "余额 20000"));
        }
        mTrendsAdapter = new TransactionAdapter(mData);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mUltimateRecyclerView.setLayoutManager(mLinearLayoutManager);
        mUltimateRecyclerView.setAdapter(mTrendsAdapter);
    }
}
