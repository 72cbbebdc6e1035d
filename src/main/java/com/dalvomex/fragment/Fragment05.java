/*
 * Builds the personal-center screen: a header showing either a logged-in profile card or a login
 * prompt, above a seven-row menu list. onCreateView runs findViewById, initData, initView and
 * initSetUserInfo in that order, because the adapter needs mList and the header filling needs the
 * views and mPicManager made earlier. Login state is read from two places, IsLogin.isLogin() and
 * the IS_LOGIN flag in the userInfo preferences. onResume rebuilds the header from both sources
 * each time the screen returns. Taps either open screens directly or start LoginActivity for a
 * result, and onActivityResult refills the card when a login returns result code 101.
 */
package com.dalvomex.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.activity.AttentionToMeActivity;
import com.dalvomex.activity.CenterAboutActivity;
import com.dalvomex.activity.ComplaintsActivity;
import com.dalvomex.activity.LoginActivity;
import com.dalvomex.activity.MineTrendsActivity;
import com.dalvomex.activity.MyProfileActivity;
import com.dalvomex.activity.MyWalletActivity;
import com.dalvomex.activity.SignActivity;
import com.dalvomex.adapter.FindRecyclerAdapter;
import com.dalvomex.base.BaseFragment;
import com.dalvomex.bean.FindItemBean;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.log.LogUtil;
import com.dalvomex.refresh.DividerItemDecoration;
import com.dalvomex.utils.IsLogin;
import com.dalvomex.utils.UmengUpdateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class Fragment05 extends BaseFragment implements FindRecyclerAdapter.OnItemClickLitener, View.OnClickListener {

    private View mView;
    private AppBarLayout appbar;
    private RecyclerView mRecyclerView;
    private FindRecyclerAdapter mAdapter;
    private List<FindItemBean> mList;
    private Toolbar mToolbar;
    /**
     * Two alternative header layouts; every add to mFrameLayout is preceded by removeAllViews, so
     * at most one of them is shown at a time.
     */
    private View framelayout_yes,framelayout_no;
    private FrameLayout mFrameLayout;
    private ImageView mHead;
    private TextView mUserName;
    private TextView mPhone;
    private TextView versionName;
    /**
     * Created in initView; initSetUserInfo and onActivityResult use it to load the avatar.
     */
    private PicManager mPicManager;
    /**
     * Assigned in initSetUserInfo and again in fragment01Callback; onActivityResult reads it
     * without assigning it.
     */
    private SharedPreferences sp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment05, container, false);
        findViewById();
        initData();
        initView();
        initSetUserInfo();
        return mView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the "fragmentCenter" page that onResume starts; the two names must match.
        MobclickAgent.onPageEnd("fragmentCenter");
    }
    @Override
    protected void findViewById() {
        mToolbar = (Toolbar)mView.findViewById(R.id.personal_center_toolbar);
        appbar=(AppBarLayout) mView.findViewById(R.id.appbar);
        mRecyclerView=(RecyclerView)mView.findViewById(R.id.personal_center_recyclerview);
        mFrameLayout =(FrameLayout)mView.findViewById(R.id.frame_mine);
        // Both headers are inflated with no parent so they can be swapped in and out of
        // mFrameLayout later; the child views looked up below keep pointing into these same header
        // objects across swaps.
        framelayout_yes = LayoutInflater.from(getActivity()).inflate(R.layout.center_item_login_success, null);
        framelayout_no = LayoutInflater.from(getActivity()).inflate(R.layout.center_item_login_no, null);
        mHead=(ImageView) framelayout_yes.findViewById(R.id.iv_touxiang_icon);
        mUserName=(TextView) framelayout_yes.findViewById(R.id.tv_loginSuccess_username);
        mPhone=(TextView) framelayout_yes.findViewById(R.id.tv_loginSuccess_phone);
        // The login prompt and the profile card both send their clicks to onClick, which tells
        // them apart by view id.
        framelayout_no.findViewById(R.id.iv_frameLyout_login).setOnClickListener(this);
        framelayout_yes.findViewById(R.id.ll_login_success).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle("我");
        //添加布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加分割线的高度
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        mAdapter = new FindRecyclerAdapter(getActivity(),mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(this);

        // Must exist before initSetUserInfo runs, which is why onCreateView calls initView first.
        mPicManager = new PicManager();
    }

    /**
     * 判断登陆，初始化用户信息
     */
    private void initSetUserInfo() {
        // fragment01Callback writes to this same userInfo file when it sets IS_LOGIN to true.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // When the stored flag is false nothing changes here, so whatever header isLogin or an
        // earlier call placed stays in the frame.
        if(sp.getBoolean("IS_LOGIN",false)) {
            // Clearing first is required: adding a view that still has a parent makes addView
            // throw IllegalStateException.
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(framelayout_yes);
            // An empty stored name or avatar shows what a fresh header shows, not the previous
            // user's.
            if(sp.getString("nickName","")!=null&&!"".equals(sp.getString("nickName",""))) {
                mUserName.setText(sp.getString("nickName",""));
            } else {
                mUserName.setText("未设置昵称");
            }
            // The null check is on the BaseApplication field, but the emptiness check and the
            // shown text both come from the stored usernName value.
            if(BaseApplication.usernName!=null&&!"".equals(sp.getString("usernName",""))) {
                mPhone.setText(sp.getString("usernName",""));
            }
            // The image is loaded from BaseApplication.avatar only when that field is non-null and
            // a non-empty avatar is also stored; otherwise the bundled head drawable is shown.
            if(BaseApplication.avatar!=null&&!"".equals(sp.getString("avatar",""))) {
                mPicManager.showCircleImage(BaseApplication.avatar, mHead);
                Log.i("3","图片加载");
            } else {
                mHead.setImageResource(R.drawable.head);
            }
        }
    }

    private void isLogin(){
        // Picks the header from IsLogin.isLogin() alone, clearing the frame first for the same
        // single-parent reason as initSetUserInfo.
        mFrameLayout.removeAllViews();
        if (IsLogin.isLogin()){
            mFrameLayout.addView(framelayout_yes);
        }else {
            mFrameLayout.addView(framelayout_no);
        }
    }
    protected void initData() {
        // Row order here sets the positions that onItemClick switches on: 0 wallet, 1 dynamics, 2
        // read, 3 sign, 4 about, 5 feedback and 6 update. Only the update row carries a hint
        // string id.
        mList = new ArrayList<>();
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.wallet_icon),R.string.personal_center_item_wallet,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.dynamics_icon),R.string.personal_center_item_dynamic,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.read_icon),R.string.personal_center_item_read,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.sign_icon),R.string.personal_center_item_sign,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.about_icon),R.string.personal_center_item_about,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.feedback_icon),R.string.personal_center_item_feedback,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
        mList.add(new FindItemBean(getActivity().getResources().getString(R.string.update_icon),R.string.personal_center_item_update,R.string.personal_center_item_update_hint,getActivity().getResources().getDrawable(R.drawable.arrow_icon)));
    }

    /**
     * RecyclerView中Item点击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        // 点击关于单独跳转
        if (position == 4){
            // The about row (4) and the update row (6) are the only rows that work without login.
            BaseApplication.goIntent(getActivity(),CenterAboutActivity.class);
        }else if (position == 6){
            // The returned code picks the message: 0 shows nothing here, 1 reports the app is
            // current, 3 asks the user to check the network, and any other value is ignored.
            int IsLatend = UmengUpdateUtil.umengUpdate(getActivity());
            LogUtil.i("3","----"+IsLatend);
            switch (IsLatend){
                case 0:
                    // 有新版本
                    break;
                case 1:
                    // 当前已是最新版本
                    DisPlay("当前已是最新版本");
                    break;
                case 3:
                    // 请检查网络后重试
                    DisPlay("请检查网络后重试");
                    break;
            }
        }else {// 其他功能需要登陆，跳转到登陆页面
            // Rows 0, 1, 2, 3 and 5 need login; request code 2 marks a login started from this
            // list, while the header prompt uses 1.
            if (!IsLogin.isLogin()){
                Intent intentLogin = new Intent(getActivity(),LoginActivity.class);
                startActivityForResult(intentLogin,2);
            }else {
                // Positions 4 and 6 never reach this switch, so it has no case for them.
                switch (position){
                    case 0: // 我的钱包
                        BaseApplication.goIntent(getActivity(),MyWalletActivity.class);
                        break;
                    case 1: // 我的动态
                        BaseApplication.goIntent(getActivity(),MineTrendsActivity.class);
                        break;
                    case 2: // 关注我的
                        BaseApplication.goIntent(getActivity(),AttentionToMeActivity.class);
                        break;
                    case 3: // 我的报名
                        BaseApplication.goIntent(getActivity(),SignActivity.class);
                        break;
                    case 5: // 意见反馈
                        BaseApplication.goIntent(getActivity(),ComplaintsActivity.class);
                        break;
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only the two header views registered in findViewById send clicks here.
        switch (v.getId()){
            case R.id.iv_frameLyout_login:
                Intent intentLogin = new Intent(getActivity(),LoginActivity.class);
                // Request code 1 marks a login started from the header prompt.
                startActivityForResult(intentLogin,1);
                break;
            case R.id.ll_login_success:
                GoIntent(getActivity(),MyProfileActivity.class);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, so a 101 from either login request (1 or
        // 2) refreshes the header the same way, and other results leave the header as it is.
        switch (resultCode){
            case 101:
                // Shows the profile card without checking IS_LOGIN, then fills it by the same
                // rules as initSetUserInfo; sp is already set because onCreateView called
                // initSetUserInfo.
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(framelayout_yes);
                if(sp.getString("nickName","")!=null&&!"".equals(sp.getString("nickName",""))) {
                    mUserName.setText(sp.getString("nickName",""));
                } else {
                    mUserName.setText("未设置昵称");
                }
                if(BaseApplication.usernName!=null&&!"".equals(sp.getString("usernName",""))) {
                    mPhone.setText(sp.getString("usernName",""));
                }
                if(BaseApplication.avatar!=null&&!"".equals(sp.getString("avatar",""))) {
                    mPicManager.showCircleImage(BaseApplication.avatar, mHead);
                    Log.i("3","图片加载");
                } else {
                    mHead.setImageResource(R.drawable.head);
                }
                break;
        }
    }

    /**
     * 还原状态
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("fragmentCenter");
        // isLogin runs before initSetUserInfo, so the stored flag has the last word: with IS_LOGIN
        // true the profile card ends up shown even if isLogin placed the login prompt.
        isLogin();
        initSetUserInfo();
    }

    /**
     * 登陆完成后回调
     */
    public void fragment01Callback(boolean isLogin) {
        // Only true is stored; a call with false writes nothing, so an IS_LOGIN that is already
        // true stays true.
        if (isLogin){
            sp=BaseApplication.getContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("IS_LOGIN",isLogin);
            // commit writes synchronously, so the next initSetUserInfo reads IS_LOGIN as true.
            editor.commit();
        }
    }
}
