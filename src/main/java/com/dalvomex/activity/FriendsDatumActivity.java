/*
 * Shows one person's profile and lets the user add them as a friend. The launching screen names
 * the person through the type extra: 1 passes a friend-list user, 2 a feed post and 3 a bare id.
 * initView stores it in data1, data2 or friendsId, and initFriends sends the matching uid to the
 * detail endpoint. That response fills the views and resData, which onClick needs before it acts;
 * the button then posts to addfriend through initData when the person isn't a friend yet. Back
 * first closes an enlarged avatar, tracked in PhotoAmplify's static state, before leaving.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.FriendListBean;
import com.dalvomex.bean.Friendsbean;
import com.dalvomex.bean.Success;
import com.dalvomex.bean.Trends;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;
import com.dalvomex.utils.PhotoAmplify;

public class FriendsDatumActivity extends BaseActivity implements View.OnClickListener {
    private PicManager mPicManager;

    private TextView mToolbar;
    private ImageView head;
    private TextView nick_name;
    private TextView sex;
    private TextView company;
    private TextView instroduce;
    private Button bv_addfriend;
    private TextView tv_userName_friends;
    private TextView tv_birthday;
    /**
     * Set only when the detail response has at least one user, so once it is non-null,
     * getUser().get(0) finds an entry.
     */
    private Friendsbean.ResData resData;
    /**
     * Only one of data1, data2 and friendsId is filled, chosen by the type extra.
     */
    private FriendListBean.ResData.Users data1;
    private Trends.ResData.Status data2;
    private String friendsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_datum);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        head = (ImageView) findViewById(R.id.iv_friends_head);
        nick_name = (TextView) findViewById(R.id.tv_nick_name);
        sex = (TextView) findViewById(R.id.tv_sex);
        company = (TextView) findViewById(R.id.tv_company);
        instroduce = (TextView) findViewById(R.id.instroduce);
        tv_userName_friends = (TextView) findViewById(R.id.tv_userName_friends);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday_friends);
        bv_addfriend = (Button) findViewById(R.id.bv_addfriend);
        head.setOnClickListener(this);
        bv_addfriend.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Any other type, including the default 0, fills none of the three fields.
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                data1= (FriendListBean.ResData.Users) getIntent().getSerializableExtra("friends");
                break;
            case 2:
                data2= (Trends.ResData.Status) getIntent().getSerializableExtra("friends");
                break;
            case 3:
                friendsId= getIntent().getStringExtra("friendsId");
                break;
        }
        mToolbar.setText("个人信息");
        mPicManager = new PicManager();
        MyProgressDialog.creatCustomDialog(this, "");
        MyProgressDialog.showDialog();
        initFriends();
    }

    /**
     * Builds the uid, cookie and friendId parameters, with friendId taken from whichever source
     * the type extra chose. For any other type, value stays an empty array.
     */
    private void initFriends() {
        String keys[] = {"uid", "cookie","friendId"};
        String value[] = {};
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                value = new String[]{BaseApplication.uid, BaseApplication.cookie,data1.getUid()};
                break;
            case 2:
                value = new String[]{BaseApplication.uid, BaseApplication.cookie,data2.getUid()};
                break;
            case 3:
                LogUtil.i("3","friendsIdwwwwww="+friendsId);
                value = new String[]{BaseApplication.uid, BaseApplication.cookie,friendsId};
                break;
        }
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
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
                Friendsbean data = gson.fromJson(json, Friendsbean.class);
                if ("success".equals(data.getStatus())) {
                    // The views are filled only from the first user and the first company in the
                    // response.
                    if (data.getResData().getUser() != null&&!data.getResData().getUser().isEmpty()) {
                        resData = data.getResData();
                        nick_name.setText(resData.getUser().get(0).getNick_name());
                        tv_userName_friends.setText(resData.getUser().get(0).getUserName());
                        instroduce.setText(resData.getUser().get(0).getIntroduce());
                        tv_birthday.setText(resData.getUser().get(0).getBirthday());
                        mPicManager.showCircleImage(resData.getUser().get(0).getAvatar(), head);
                        if (resData.getCompany() != null && !resData.getCompany().isEmpty())
                            company.setText(resData.getCompany().get(0).getCompany_name());
                        // Sex codes map as 0 to "secret", 1 to male and 2 to female; any other
                        // number leaves the text unchanged.
                        switch (Integer.parseInt(resData.getUser().get(0).getSex())) {
                            case 0:
                                sex.setText("保密");
                                break;
                            case 1:
                                sex.setText("男");
                                break;
                            case 2:
                                sex.setText("女");
                                break;
                        }
                        // isFriend 0 labels the button "add friend" and 1 "send message". The
                        // label decides nothing later, because onClick reads isFriend again.
                        switch (Integer.parseInt(resData.getIsFriend())) {
                            case 0:
                                bv_addfriend.setText("加好友");
                                break;
                            case 1:
                                bv_addfriend.setText("发消息");
                                break;
                        }
                    }
                    // The dialog is closed on both status branches, whether or not a user came
                    // back.
                    MyProgressDialog.closeDialog();
                } else {
                    MyProgressDialog.closeDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showSnackbar(mToolbar, "请求失败");
                MyProgressDialog.closeDialog();
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/frienddetail", parms, callBack);
    }

    @Override
    public void onClick(View v) {
        if (resData == null) {
            return; // 资料尚未返回或请求失败
        }
        switch (v.getId()) {
            case R.id.iv_friends_head:
                // Shows the avatar enlarged in a popup, with the toolbar view as its anchor.
                PhotoAmplify.photoAmplify(resData.getUser().get(0).getAvatar(), mToolbar);
                break;
            case R.id.bv_addfriend:
                // Only isFriend 0 sends a request; for 1 the button does nothing here, even though
                // it reads "send message".
                switch (Integer.parseInt(resData.getIsFriend())) {
                    case 0:
                        MyProgressDialog.creatCustomDialog(this, "");
                        MyProgressDialog.showDialog();
                        initData();
                        break;
                }
                break;
        }
    }

    /**
     * Posts an add-friend request for the shown person. Only types 2 and 3 fill value; for type 1
     * the array stays empty.
     */
    private void initData() {
        String keys[] = {"uid", "cookie","friendId"};
        String value[] = {};
        switch (getIntent().getIntExtra("type", 0)) {
            case 2:
                value = new String[]{BaseApplication.uid, BaseApplication.cookie,data2.getUid()};
                break;
            case 3:

                value = new String[]{BaseApplication.uid, BaseApplication.cookie,friendsId};
                break;
        }
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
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
                Success data = gson.fromJson(json, Success.class);
                if ("success".equals(data.getStatus())) {
                    // On success only the button label changes; resData keeps its earlier isFriend
                    // value.
                    bv_addfriend.setText("发消息");
                    showSnackbar(mToolbar, "添加好友成功");
                    MyProgressDialog.closeDialog();
                } else {
                    MyProgressDialog.closeDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showSnackbar(mToolbar, "请求失败");
                MyProgressDialog.closeDialog();
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/addfriend", parms, callBack);
    }

    //直接监听回退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so the system's default back handling never
        // runs and doback decides what happens.
        boolean goback = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                doback();
                break;

            default:
                goback = super.onKeyDown(keyCode, event);
                break;
        }
        return goback;
    }

    /**
     * If PhotoAmplify reports an enlarged photo, it dismisses that popup and clears the flag, so
     * the next back press finishes the activity.
     */
    private void doback() {
        if (PhotoAmplify.isAmplify == true) {
            PhotoAmplify.mPopupWindow.dismiss();
            PhotoAmplify.isAmplify = false;
        } else {
            finish();
        }
    }
}
