/*
 * Shows a feed of posts by the signed-in user and their friends. Loading takes two requests.
 * friendlist reads the user's friends and joins their ids with the user's own uid into friend_uid.
 * initData then posts that list to the status endpoint and builds a fresh adapter from the
 * returned posts, companies, users and comments. The fields filled by initData are shared by
 * refreshing, which both pull-to-refresh and onRestart call, and by onItemClick, which packs one
 * post with its matching comments for the detail screen. The write button opens the post editor
 * only once BaseApplication.avatar is set.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.TrendsFriendAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.FriendListBean;
import com.dalvomex.bean.Trends;
import com.dalvomex.customview.BaseAnimatorSet;
import com.dalvomex.customview.CustomUltimateRecyclerview;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.customview.NormalDialog;
import com.dalvomex.interfaces.OnBtnClickL;
import com.dalvomex.interfaces.RecyclerViewItemCilckLister;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;
import com.dalvomex.view.BounceTopEnter;
import com.dalvomex.view.SlideBottomExit;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendCircleActivity extends BaseActivity implements View.OnClickListener, RecyclerViewItemCilckLister {
    private TextView mToolbar;
    private TextView write;
    private CustomUltimateRecyclerview mRecyclerView;
    /**
     * Posts from the last status response; the adapter and onItemClick both index it by row
     * position.
     */
    private List<Trends.ResData.Status> resData;
    /**
     * Whole last status response; onItemClick takes the clicked post from it, using the same
     * position as resData.
     */
    private Trends data;
    private TrendsFriendAdapter mTrendsAdapter;
    private StoreHouseHeader storeHouseHeader;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Comma-joined uids sent to the status endpoint; only friendlist sets it, so initData reads
     * null if it runs before that response arrives.
     */
    private String friend_uid;
    /**
     * Companies from the last response, flattened into maps with the keys id, company_name and
     * uid. It stays null when no response has carried a company list.
     */
    private List<HashMap<String, Object>> list;
    /**
     * Users flattened into maps with the keys uid, avatar and nickName, built the same way as
     * list.
     */
    private List<HashMap<String, Object>> list2;
    private List<Trends.ResData.Company> comData;
    private List<Trends.ResData.User> users;
    /**
     * All comments of the response in one flat list; onItemClick picks out the ones that belong to
     * a single post.
     */
    private List<Trends.ResData.Comments> comments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle);
        findViewById();
        initView();

    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        write = (TextView) findViewById(R.id.tv_toolbar_right);
        mRecyclerView = (CustomUltimateRecyclerview) findViewById(R.id.recyclerView_friendCircle);
        write.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("朋友圈");
        write.setText("写动态");
        write.setVisibility(View.VISIBLE);
        mRecyclerView.setHasFixedSize(false);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setCustomSwipeToRefresh();
        refreshingString();
        MyProgressDialog.creatCustomDialog(this, "");
        MyProgressDialog.showDialog();
        friendlist();
    }


    /**
     * Fetches the first page of the friend list (offset 0, size 10) with the uid and cookie saved
     * under userInfo, so at most that page's friends go into friend_uid.
     */
    private void friendlist() {
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        final String uid = sp.getString("uid", "");
        String cookie = sp.getString("cookie", "");
        String keys[] = {"uid", "cookie", "pageOffset", "pageSize"};
        String value[] = {uid, cookie, "0", "10"};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String json = ParseJsonUtils.parseJson(result);
                Gson gson = new Gson();
                FriendListBean friendListData = gson.fromJson(json, FriendListBean.class);
                if ("success".equals(friendListData.getStatus())) {
                    if (friendListData.getResData().getFriendlist() != null && friendListData.getResData().getFriendlist().size() > 0) {//若好友列表不为空，则直接查询所有好友的state接口
                        String str = null;
                        // Each id is put in front of the string, so friends A, B, C give str
                        // "C,B,A", and with uid U friend_uid becomes "U,C,B,A".
                        for (int i = 0; i < friendListData.getResData().getFriendlist().size(); i++) {
                            String friendUid = friendListData.getResData().getFriendlist().get(i).getFriend_uid();
                            str = str == null ? friendUid : friendUid + "," + str;
                        }
                        friend_uid = uid + "," + str;

                    } else {//若好友列表为空，则向后台请求自己所发表的state动态接口
                        // With no friends, only the user's own posts are requested.
                        friend_uid = uid;
                    }
                    // The other branch always adds a comma, so this check can only fail on the
                    // no-friends path when uid is empty.
                    if (friend_uid != null && !("").equals(friend_uid)) {//查询所有好友的state动态接口或查询自己所发表的state动态接口
                        LogUtil.i("3","friend_uid00000000000000="+friend_uid);
                        initData();
                    }
                    // Closes the dialog as soon as initData has sent its request, not when that
                    // response comes back.
                    MyProgressDialog.closeDialog();
                } else {
                    MyProgressDialog.closeDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyProgressDialog.closeDialog();
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/friendlist", parms, callBack);
    }

    /**
     * Sends friend_uid with BaseApplication.cookie, not the cookie from SharedPreferences. On a
     * success status with a post list, it refills the shared fields and installs a new adapter.
     */
    private void initData() {
        LogUtil.i("3","friend_uid="+friend_uid);
        final String keys[] = {"uid", "cookie"};
        final String value[] = {friend_uid, BaseApplication.cookie};
        final RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String json = ParseJsonUtils.parseJson(result);
                Gson gson = new Gson();
                data = gson.fromJson(json, Trends.class);
                if ("success".equals(data.getStatus())) {
                    if (data.getResData().getStatus() != null) {
                        resData = data.getResData().getStatus();
                        comData = data.getResData().getCompany();
                        users = data.getResData().getUsers();
                        comments = data.getResData().getComments();
                        // When the response has no company list, list keeps what it held before,
                        // which is null on the first load; the same holds for users and list2.
                        if (comData != null) {
                            list = new ArrayList<HashMap<String, Object>>();
                            for (int i = 0; i < comData.size(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("id", comData.get(i).getId());
                                map.put("company_name", comData.get(i).getCompany_name());
                                map.put("uid", comData.get(i).getUid());
                                list.add(map);
                            }
                        }
                        if (users != null) {
                            list2 = new ArrayList<HashMap<String, Object>>();
                            for (int i = 0; i < users.size(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("uid", users.get(i).getUid());
                                map.put("avatar", users.get(i).getAvatar());
                                map.put("nickName", users.get(i).getNick_name());
                                list2.add(map);
                            }
                        }
                        // A new adapter is created on every load rather than updating the old one,
                        // so the item click listener has to be registered again each time.
                        mTrendsAdapter = new TrendsFriendAdapter(FriendCircleActivity.this, resData, list, list2);
                        mRecyclerView.setAdapter(mTrendsAdapter);
                        mTrendsAdapter.setOnItemClickListener(FriendCircleActivity.this);
                        MyProgressDialog.closeDialog();
                    } else {
                        MyProgressDialog.closeDialog();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyProgressDialog.closeDialog();
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/mystatus", parms, callBack);
    }

    /**
     * Only the toolbar's right button is handled. If there is no avatar, a one-button dialog sends
     * the user to profile editing instead of the post editor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_right:
                if (BaseApplication.avatar == null || "".equals(BaseApplication.avatar)) {
                    final BaseAnimatorSet bas_in = new BounceTopEnter();
                    final BaseAnimatorSet bas_out = new SlideBottomExit();
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.content("请先完善资料，才能发表动态哦")
                            .btnNum(1)
                            .btnText("ok")
                            .showAnim(bas_in)
                            .dismissAnim(bas_out)
                            .show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            GoIntent(FriendCircleActivity.this,EditDataActivity.class);
                            dialog.dismiss();
                        }
                    });
                } else {
                    GoIntent(this, WriteTrendsActivity.class);
                }
                break;
        }
    }

    /**
     * Reloads the feed every time the activity returns to the foreground, for example after a
     * started WriteTrendsActivity finishes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshing();
    }

    /**
     * Empties the shown data before reloading, but only when all five lists exist. If any is still
     * null, as before the first full load, it just calls initData.
     */
    private void refreshing() {
        if (resData != null && comData != null && users != null && list != null && list2 != null) {
            resData.clear();
            comData.clear();
            users.clear();
            list.clear();
            list2.clear();
            mTrendsAdapter.notifyDataSetChanged(); // 列表已清空，旧行不能再点
            initData();
        } else {
            initData();
        }
    }

    /**
     * Sets up the pull-to-refresh header that draws the given text. It registers the header both
     * as the header view and as a UI handler so it animates with the pull.
     */
    void refreshingString() {
        storeHouseHeader = new StoreHouseHeader(this);
        storeHouseHeader.initWithString("Tai Hui");
        mRecyclerView.mPtrFrameLayout.setHeaderView(storeHouseHeader);
        mRecyclerView.mPtrFrameLayout.addPtrUIHandler(storeHouseHeader);
        mRecyclerView.mPtrFrameLayout.autoRefresh(false);
        mRecyclerView.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Lets a pull start only when the content can't scroll further up, that is, when
                // the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                // After a fixed 1800 ms delay it reloads, jumps to the first row and ends the
                // header animation. refreshComplete runs right after initData sends its request,
                // so the header closes before the new data arrives.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing();
                        mLinearLayoutManager.scrollToPosition(0);
                        mRecyclerView.mPtrFrameLayout.refreshComplete();
                    }
                }, 1800);

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        List<Trends.ResData.Comments> commentses = new ArrayList<>();
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (resData.get(position).getId().equals(comments.get(i).getStatusId())) {
                    commentses.add(comments.get(i));
                }
            }
        }
        Intent intent = new Intent(this, TreadsDetailActivity.class);
        intent.putExtra("com.dalvomex.android_intent.position", position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data.getResData().getStatus().get(position));
        // list and list2 are ArrayLists of HashMaps, both Serializable types, so the casts hold; a
        // list that is still null is stored as null.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putSerializable("list2", (Serializable) list2);
        bundle.putSerializable("commentses", (Serializable) commentses);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}
