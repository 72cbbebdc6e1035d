/*
 * Lists the users who have viewed the current user's profile. onCreate wires the views and a
 * vertical LinearLayoutManager, then posts uid and cookie from BaseApplication's static fields to
 * the server. On a "success" status, the response's seehistory list becomes the data of a new
 * AttentionToMeAdapter; any other status shows a snackbar. Each of the callback's success and
 * failure branches closes the shared MyProgressDialog. The activity also implements
 * ActionMode.Callback, whose create hook only logs and returns true.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.MySupporterMessageBean;
import com.dalvomex.customview.CustomUltimateRecyclerview;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.fragment.AttentionToMeAdapter;
import com.dalvomex.log.URLogs;
import com.dalvomex.utils.ParseJsonUtils;

import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.List;

public class AttentionToMeActivity extends BaseActivity implements ActionMode.Callback {

    private TextView mToolbar;
    private CustomUltimateRecyclerview mRecyclerview;
    private LinearLayoutManager mLayoutManager;
    private StoreHouseHeader  storeHouseHeader;
    private List<MySupporterMessageBean.resData.seehistory> mData;
    private AttentionToMeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_to_me);
        findViewById();
        initView();
        // Runs after initView, so the recycler view already has its layout manager when the
        // callback attaches the adapter.
        initMySupporter();

    }

    @Override
    protected void findViewById() {
        mToolbar= (TextView) findViewById(R.id.tv_toolbar);
        mRecyclerview= (CustomUltimateRecyclerview) findViewById(R.id.recyclerView_mysupporter);
    }

    @Override
    protected void initView() {
        mToolbar.setText("谁看过我");
        // false means item changes may alter the list's own size.
        mRecyclerview.setHasFixedSize(false);
        mLayoutManager=new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLayoutManager);

    }

    private void initMySupporter() {
        // Keys and values are paired by index, so both arrays must keep the same order and length.
        String[] keys={"uid","cookie"};
        String[] value={BaseApplication.uid,BaseApplication.cookie};
        final RequestParams parms= ParseJsonUtils.getParms(keys,value);

        RequestCallBack<String> callBack=new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                // The raw body first passes through ParseJsonUtils.parseJson, and Gson maps that
                // output onto MySupporterMessageBean.
                String json = ParseJsonUtils.parseJson(result);
                Gson gson=new Gson();
                MySupporterMessageBean mySupporterMessageBean = gson.fromJson(json, MySupporterMessageBean.class);
                if ("success".equals(mySupporterMessageBean.getStatus())){

                    // A null seehistory leaves the list with no adapter, so it shows nothing, but
                    // the dialog below is still closed.
                    if (mySupporterMessageBean.getResData().getSeehistory()!=null){
                        mData=mySupporterMessageBean.getResData().getSeehistory();
                        mAdapter=new AttentionToMeAdapter(AttentionToMeActivity.this,mData);
                        mRecyclerview.setAdapter(mAdapter);
                    }
                    MyProgressDialog.closeDialog();
                }else {
                    // Every status other than "success" is shown as a missing-user message.
                    MyProgressDialog.closeDialog();
                    showSnackbar(mToolbar,"用户不存在,请先注册");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyProgressDialog.closeDialog();
                showSnackbar(mToolbar,"请求失败");
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.1:3000/apiv1/users/seeme", parms, callBack);

    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Logs whether the mode is null and returns true, which lets the action mode start.
        URLogs.d("actionmode---" + (actionMode == null));
        return true;
    }
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // false tells the framework the menu was not changed.
        return false;
    }
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }
    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }

}
