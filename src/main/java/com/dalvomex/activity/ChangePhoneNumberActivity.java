/*
 * Shows a list with one SMS row for changing the bound phone number, and a tap on that row goes to
 * SMSVerificationActivity through GoIntent. onCreate inflates the layout, then finds the views,
 * fills mList, and builds the list.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.adapter.FindRecyclerAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.FindItemBean;
import com.dalvomex.fragment.Fragment04;

import java.util.ArrayList;
import java.util.List;

public class ChangePhoneNumberActivity extends BaseActivity {
    private TextView mToolbar;
    private RecyclerView mRecyclerView;
    private FindRecyclerAdapter mAdapter;
    private List<FindItemBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);

        // The order matters. initView reads the views found here and hands mList to the adapter,
        // so initData has to fill mList first or the adapter would get a null list.
        findViewById();
        initData();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initView() {
        mToolbar.setText("更换绑定手机号");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        int spacingInPixels = this.getResources().getDimensionPixelSize(
                R.dimen.find_item_space);
        // Row spacing comes from the find_item_space dimension and uses the decoration class
        // nested in Fragment04.
        mRecyclerView.addItemDecoration(new Fragment04.SpaceItemDecoration(
                spacingInPixels));

        mRecyclerView.setAdapter(mAdapter = new FindRecyclerAdapter(this, mList));
        mAdapter.setOnItemClickLitener(new FindRecyclerAdapter.OnItemClickLitener() {

            public void onItemClick(View view, int position) {
                // Positions follow the order of mList, so only position 0, the SMS row, has an
                // action. Any other position falls through and does nothing.
                switch (position) {
                    case 0://短信验证
                        GoIntent(ChangePhoneNumberActivity.this, SMSVerificationActivity.class);
                        break;
                }
            }
        });
    }

    private void initData() {
        mList = new ArrayList<>();
        mList.add(new FindItemBean(R.string.sms, getResources().getDrawable(R.drawable.arrow_icon)));

    }
}
