/*
 * Shows the friend list: onCreateView inflates the layout, finds the list and gives it a layout
 * manager, and every onResume posts a request for the list. A successful response is parsed into
 * FriendListBean and replaces the adapter; a failed request shows a snackbar.
 */
package com.dalvomex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.ContactsAdapter;
import com.dalvomex.bean.FriendListBean;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.ParseJsonUtils;

/**
 * 联系人页面：好友列表
 */
public class ContactsFragment extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_contacts, container, false);
        // findViewById must run before initView, which uses mRecyclerView.
        findViewById();
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录后回到此页时好友列表随之更新
        initData();
    }

    protected void findViewById() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView_contacts);
    }

    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initData() {
        // uid and cookie fall back to empty strings when missing, and the request is still sent.
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String keys[] = {"uid", "cookie", "pageOffset", "pageSize"};
        // The paging values are fixed, so every resume sends the same request.
        String value[] = {sp.getString("uid", ""), sp.getString("cookie", ""), "0", "10"};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw result goes through ParseJsonUtils.parseJson before Gson reads it.
                String json = ParseJsonUtils.parseJson(responseInfo.result);
                FriendListBean data = new Gson().fromJson(json, FriendListBean.class);
                // isAdded guards against a response that arrives after the fragment has left its
                // activity, when getActivity would return null.
                if ("success".equals(data.getStatus()) && isAdded()) {
                    // A new adapter is set on every successful response, so each resume rebuilds
                    // the whole list.
                    mRecyclerView.setAdapter(new ContactsAdapter(getActivity(), data));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showSnackbar(mView, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post(Constants.URL.FRIENDLIST_PATH, parms, callBack);
    }
}
