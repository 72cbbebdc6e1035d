/*
 * Shows a details screen with two tabs sharing one FrameLayout: a details panel picked by the
 * integer "type" extra, and a record panel whose list is fetched from the server. The three panels
 * are inflated once. They are swapped by clearing the frame and adding the chosen one, while
 * view01 and view02 are toggled to opposite visibility to mark the active tab. Choosing the record
 * tab posts the stored uid and cookie, with the "id" extra as productID, and a successful reply
 * builds a new list adapter from the returned products and users.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.InvestmentMemoAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.InvestmentMemo;
import com.dalvomex.customview.CustomUltimateRecyclerview;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaffRecordActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout mFrameLayout;
    private View det_staff;
    private View det_school;
    private View record;
    private View view01; // 详情view01 记录view01
    private View view02; // 详情view02 记录view02

    private CustomUltimateRecyclerview mRecyclerView;
    private InvestmentMemoAdapter mAdapter;
    
    private TextView mToolbar;

    private int type; // type用于判断是   员工介绍0/创投圈项目介绍1 / 私募产品记录2
    private String id;
    
    private List<InvestmentMemo.ResData.Products> history;
    private List<InvestmentMemo.ResData.Users> users;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investment_detalis_next);
        // Must run before initView, which adds the inflated panels to mFrameLayout.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mFrameLayout = (FrameLayout) findViewById(R.id.investment_details_next_framelayout);
        // Inflated with no parent, so each panel stays detached until added to the frame and can
        // be removed and re-added on every tab switch.
        det_staff = LayoutInflater.from(this).inflate(R.layout.investment_details_next_det, null);
        det_school = LayoutInflater.from(this).inflate(R.layout.investment_details_next_det_school, null);
        record = LayoutInflater.from(this).inflate(R.layout.investment_details_next_record, null);
        // Looked up inside the record panel rather than the activity, because that panel is not in
        // the window's hierarchy until it is added.
        mRecyclerView = (CustomUltimateRecyclerview) record.findViewById(R.id.investment_record_recyclerview);
        view01 = findViewById(R.id.investment_details_next_view01);
        view02 = findViewById(R.id.investment_details_next_view02);
        findViewById(R.id.investment_details_next_det).setOnClickListener(this);
        findViewById(R.id.investment_details_next_record).setOnClickListener(this);
        
    }

    @Override
    protected void initView() {
        mToolbar.setText("详情");
        id = getIntent().getStringExtra("id");
        // A missing extra defaults to 0, which shows the staff panel; 1 and 2 both show
        // det_school, and any other value leaves the frame empty.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
        case 0:
            mFrameLayout.addView(det_staff);
            break;
        case 1:
            mFrameLayout.addView(det_school);
            break;
        case 2:
            mFrameLayout.addView(det_school);
            break;
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.investment_details_next_det:
            view01.setVisibility(View.GONE);
            view02.setVisibility(View.VISIBLE);
            // Clearing first is required: a view can have only one parent, and adding a panel that
            // is still attached throws.
            mFrameLayout.removeAllViews();
            switch (type) {
            case 0:
                mFrameLayout.addView(det_staff);
                break;
            case 1:
                mFrameLayout.addView(det_school);
                break;
            case 2:
                mFrameLayout.addView(det_school);
                break;
            }
            break;
        case R.id.investment_details_next_record:
            view01.setVisibility(View.VISIBLE);
            view02.setVisibility(View.GONE);
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(record);
            // Every tap on the record tab sends a new request, and each successful reply replaces
            // the adapter.
            initData();
            break;
        }
    }

    private void initData() {
        // Keys and values are paired by index, so both arrays must keep the same order and length.
        final String[] keys = { "uid", "cookie","productID"};
        final String[] value = { BaseApplication.uid,  BaseApplication.cookie,id};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);

        RequestCallBack<String> callBack = new RequestCallBack<String>() { // 异步请求回调接口
            @Override 
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                String json = ParseJsonUtils.parseJson(result);
                LogUtil.i("3", "json=" + json);

                Gson gson = new Gson();
                InvestmentMemo data = gson.fromJson(json, InvestmentMemo.class);
              //判断是否为空指针
                if ("success".equals(data.getStatus())&&data.getResData().getProducts()!=null) {
                    history = data.getResData().getProducts();
                    users = data.getResData().getUsers();
                    // One map per user, holding "uid" and "nick_name", in the order the server
                    // returned them.
                    List<HashMap<String, Object>> list2 = new ArrayList<HashMap<String, Object>>(); // 获取所有投资人数据(选项中公司内数据)
                    for (int i = 0; i < users.size(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("uid", users.get(i).getUid());
                        map.put("nick_name", users.get(i).getNick_name());
                        list2.add(map);
                    }
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(StaffRecordActivity.this);// 线性布局
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mAdapter = new InvestmentMemoAdapter(list2,history,users);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Only transport failures reach here; a reply with a non-success status is handled
                // silently above.
                showSnackbar(mToolbar, "请求失败");
            }
        };
        // Returns at once; the callbacks run later, when the reply or the failure arrives.
        BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/productorderlist", parms, callBack);
    }

   
}
