/*
 * Shows one feed post with its like and comment actions. onCreate takes the post, a company list,
 * a user list and the post's comments from the intent's "bundle" extra. initView fills the header
 * by matching the post's uid against those lists and marks the like icon from a set of liked post
 * ids kept in the "likeCount" preferences. It then builds the comment list by joining comments to
 * users. Liking and commenting each post to the server and update the counts on screen without
 * reloading, and a successful like adds the post id to the saved set. The back key closes an
 * enlarged avatar before leaving.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.CommentTrendsBean;
import com.dalvomex.bean.Success;
import com.dalvomex.bean.Trends;
import com.dalvomex.bean.TrendsDetail;
import com.dalvomex.customview.CustomUltimateRecyclerview;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.DataCompare;
import com.dalvomex.utils.ParseJsonUtils;
import com.dalvomex.utils.PhotoAmplify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TreadsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mToolbar;
    private CustomUltimateRecyclerview mRecyclerview;
    private TrendsDetailAdapter mTrendsAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<TrendsDetail> mData;    
    private List<CommentTrendsBean> commnetTrendsList;

    private ImageView iv_head, iv_image, iv_like;
    private TextView tv_name, tv_company, tv_time, tv_content, tv_like, tv_comment;
    private LinearLayout bottom_view, ll_commentary, ll_like;// 评价,点赞 //bottom_view底部评论容器
    private EditText commentEdit; // 底部评论框
    private Button btn_publish_comment;

    /**
     * Holds the last trimmed text accepted by isEditEmply; comment() sends it, and its callback
     * reads it to append the new row or to put the text back on failure.
     */
    private String comment = "";
    private boolean isReply; // 是否是回复人
    private List<HashMap<String, Object>> list; // 获取公司数据
    private List<HashMap<String, Object>> list2; // 获取所有投资人数据
    private PicManager mPicManager;
    private List<Trends.ResData.Comments> commentList;
    /**
     * Liked post ids read from preferences in initView; null when none have been saved.
     */
    private Set<String> set;
    private LinearLayout bottomLinear;

    /**
     * The post on screen; its comment count is updated in place after each successful comment.
     */
    private Trends.ResData.Status data;

    private int position; // 获取点击动态的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_detail);
        Intent intent = getIntent();
        position = intent.getIntExtra("com.dalvomex.android_intent.position", 0);
        // The intent must carry a "bundle" extra holding "data", "list", "list2" and "commentses";
        // a missing bundle makes the next line throw.
        Bundle bundle = intent.getBundleExtra("bundle");
        data = (Trends.ResData.Status) bundle.getSerializable("data");
        list = (List<HashMap<String, Object>>) bundle.getSerializable("list"); // 公司
        list2 = (List<HashMap<String, Object>>) bundle.getSerializable("list2"); // 投资人
        commentList = (List<Trends.ResData.Comments>) bundle.getSerializable("commentses");
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mRecyclerview = (CustomUltimateRecyclerview) findViewById(R.id.recyclerView_trendsDetail);
        ll_commentary = (LinearLayout) findViewById(R.id.commentary);// 评论

        iv_head = (ImageView) findViewById(R.id.iv_trendDetail_head);
        tv_name = (TextView) findViewById(R.id.tv_trendsDetail_name);
        tv_company = (TextView) findViewById(R.id.tv_trendsDetail_company);
        tv_time = (TextView) findViewById(R.id.tv_trendDetail_time);
        tv_content = (TextView) findViewById(R.id.tv_trendDetail_content);
        iv_image = (ImageView) findViewById(R.id.iv_trendDetail_image);
        ll_like = (LinearLayout) findViewById(R.id.ll_trendDetail_like);
        iv_like = (ImageView) findViewById(R.id.iv_trendDetail_like);
        tv_like = (TextView) findViewById(R.id.tv_trendDetail_like);
        tv_comment = (TextView) findViewById(R.id.tv_trendDetail_comment);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        bottomLinear = (LinearLayout) findViewById(R.id.commentLinear);
        bottom_view = (LinearLayout) findViewById(R.id.bottom_view);
        btn_publish_comment = (Button) findViewById(R.id.btn_comment);

        iv_head.setOnClickListener(this);
        ll_commentary.setOnClickListener(this);
        btn_publish_comment.setOnClickListener(this);
        ll_like.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("likeCount",
                Context.MODE_PRIVATE);
        // Null when nothing has been saved yet, which is why there is a null check before the loop
        // further down.
        set = sharedPreferences.getStringSet("set", null);

        mToolbar.setText("详情");
        mPicManager = new PicManager();

        tv_content.setText(data.getContent()); // 动态内容
        mPicManager.showTrendPic(data.getImage_url(), iv_image); // 图片
        long day = DataCompare.dataCompare(data.getCreateTime()); // 日期
        // A positive day count from the comparison shows "N天前"; otherwise the time of day is
        // shown.
        if (day > 0) {
            tv_time.setText(day + "天前");
        } else {
            // Takes characters 11-12 of createTime as the hour and 13-15 as ":mm", shifting the
            // hour by 8 modulo 24. Hour "20" with ":30" gives (20+8)%24 = 4, shown as "4:30", with
            // no leading zero.
            int i = Integer.parseInt(data.getCreateTime().substring(11, 13));
            tv_time.setText(((i + 8) % 24) + data.getCreateTime().substring(13, 16));
        }

        // Matching compares the hash codes of the map's uid and the post's uid. The loop does not
        // stop at a match, so if several entries match, the last one sets the text.
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> map = list.get(i); // list为获取的list
            if (map.get("uid").hashCode() == data.getUid().hashCode()) {
                tv_company.setText(map.get("company_name").toString());
            }
        }

        for (int i = 0; i < list2.size(); i++) {
            HashMap<String, Object> map = list2.get(i); // list为获取的list
            if (map.get("uid").hashCode() == data.getUid().hashCode()) {
                mPicManager.showCircleImage((String) map.get("avatar"), iv_head);
                tv_name.setText(map.get("nickName").toString());
            }
        }
        // A count of "0" shows the action label instead of the number; any other string is shown
        // as it is.
        if ("0".equals(data.getLike_count())) {
            tv_like.setText("点赞");
        } else {
            tv_like.setText(data.getLike_count());
        }
        if ("0".equals(data.getComment_count())) {
            tv_comment.setText("评论");
        } else {
            tv_comment.setText(data.getComment_count());
        }

        String id = data.getId();
        // Switches to the selected like icon only when this post's id is in the saved set;
        // otherwise the layout's default image stays.
        if (set != null && set.size() > 0) {
            for (String statusId : set) {
                if (id.equals(statusId)) {
                    iv_like.setImageResource(R.drawable.praise_sel);
                }
            }
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerview.setHasFixedSize(false);
        commnetTrendsList = new ArrayList<CommentTrendsBean>();
        LogUtil.i("3", "commentList.sice()=" + commentList.size());
        LogUtil.i("3", "list2.sice()=" + list2.size());
        // Each comment is paired with every user map whose uid hash matches. A comment with no
        // matching user is left out, and a user listed twice adds it twice. For 3 comments and 10
        // users this makes 30 comparisons.
        for (int i = 0; i < commentList.size(); i++) {
            for (int j = 0; j < list2.size(); j++) {
                HashMap<String, Object> map = list2.get(j);
                if (map.get("uid").hashCode() == commentList.get(i).getUid().hashCode()) {
                    commnetTrendsList.add(new CommentTrendsBean(map.get("avatar").toString(),
                            map.get("nickName").toString(), commentList.get(i).getComment()));
                }
            }
        }
        mTrendsAdapter = new TrendsDetailAdapter(commnetTrendsList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        mRecyclerview.setAdapter(mTrendsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_trendDetail_head: // 点击头像
                // Enlarges the avatar of every user entry that matches the post's uid.
                for (int i = 0; i < list2.size(); i++) {
                    HashMap<String, Object> map = list2.get(i); // list为获取的list
                    if (map.get("uid").hashCode() == data.getUid().hashCode()) {
                        PhotoAmplify.photoAmplify((String) map.get("avatar"), mToolbar);
                    }
                }
                break;
            case R.id.ll_trendDetail_like: // 点赞
                initData();
                break;
            case R.id.commentary: // 评论
                // The box is made focusable before focus is requested; then the input bar is shown
                // and the keyboard is scheduled.
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                bottomLinear.setVisibility(View.VISIBLE);
                onFocusChange(true);
                break;
            case R.id.btn_comment: // 发送
                // isEditEmply returns true only for non-blank text, and it stores the trimmed text
                // in comment before the text is sent.
                if (isEditEmply()) {
                    bottomLinear.setVisibility(View.GONE);
                    comment();
                }
                break;
        }
    }

    /**
     * 评论
     */
    private void comment() {
        // Keys and values are paired by index; comment is the text saved by isEditEmply.
        final String[] keys = { "uid", "cookie", "status_id", "comment" };
        final String[] value = { BaseApplication.uid, BaseApplication.cookie, data.getId(), comment };
        RequestParams parms = ParseJsonUtils.getParms(keys, value);

        RequestCallBack<String> callBack = new RequestCallBack<String>() { // 异步请求回调接口
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String json = ParseJsonUtils.parseJson(result);
                JSONTokener jsonTokener = new JSONTokener(json);
                try {
                    JSONObject person = (JSONObject) jsonTokener.nextValue(); // 将json数据转换为json对象格式
                    String status = person.getString("status");

                    if ("success".equals(status)) {
                        // Integer.parseInt needs the stored count to be a decimal string. The new
                        // count is written back to data, so a later comment adds one again.
                        int count = Integer.parseInt(data.getComment_count()); // 获取后赋值即可
                        data.setComment_count((count+1)+"");
                        tv_comment.setText(data.getComment_count());

                        // The new row is appended locally with the current user's avatar and name
                        // instead of reloading the comments.
                        commnetTrendsList.add(new CommentTrendsBean(BaseApplication.avatar, BaseApplication.nickName,
                                comment));
                        mTrendsAdapter.notifyDataSetChanged();
                    } else {
                        // The box was cleared when the request was sent, so the text is put back
                        // for another try.
                        commentEdit.setText(comment);
                        showSnackbar(mToolbar, "评论失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                commentEdit.setText(comment);
                showSnackbar(mToolbar, "评论失败");
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/comment", parms, callBack);
        // Runs right after posting, before any reply, so the box empties and the keyboard hides at
        // once.
        commentEdit.setText("");
        onFocusChange(false);
    }

    /**
     * 点赞
     */
    private void initData() {
        final String[] keys = { "uid", "cookie", "status_id" };
        final String[] value = { BaseApplication.uid, BaseApplication.cookie, data.getId() };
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

                Gson gson = new Gson();
                // This local data shadows the post field, which is why the post is reached as
                // TreadsDetailActivity.this.data below.
                Success data = gson.fromJson(json, Success.class);

                if ("success".equals(data.getStatus())) {
                    iv_like.setImageResource(R.drawable.praise_sel);
                    int count = Integer.parseInt(TreadsDetailActivity.this.data.getLike_count()); // 获取后赋值即可
                    // Only the label changes, to the received count plus one. The post's stored
                    // like count stays as received, so another success shows the same number.
                    tv_like.setText((count + 1) + "");

                    //sharedpreference存的是string + set集合
                    SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("likeCount", Context.MODE_PRIVATE);
                    // A new set is filled from the saved one and written back, since the instance
                    // returned by getStringSet must not be modified; commit then writes it
                    // synchronously.
                    Set<String> set = new HashSet<String>();
                    Set<String> saved = sp.getStringSet("set", null);
                    if (saved != null) {
                        set.addAll(saved);
                    }
                    set.add(TreadsDetailActivity.this.data.getId());
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putStringSet("set", set);
                    edit.commit();

                    LogUtil.i("3", "成功");
                } else {
                    LogUtil.i("3", "失败");
                }
            }

            // A transport failure leaves the icon and the count unchanged and shows no message.
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.24:3000/apiv1/users/like", parms, callBack);
    }

    /**
     * 评论框编辑效果
     * 
     * @param hasFocus
     */
    private void onFocusChange(final boolean hasFocus) {
        // The keyboard call runs 100 ms later on this thread's looper, after the focus change
        // requested just before it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput flips the keyboard state, so it shows the keyboard only when
                    // the keyboard is currently hidden; hiding uses the box's window token.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);

    }

    /**
     * 判断编辑框是否为空
     * 
     * @return
     */
    private boolean isEditEmply() {
        // Trimming means text made only of spaces counts as empty and shows the snackbar.
        comment = commentEdit.getText().toString().trim();
        if ("".equals(comment)) {
            showSnackbar(mToolbar, "评论不能为空");
            return false;
        }
        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is always consumed here; other keys go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                doback();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void doback() {
        // If the enlarged avatar popup is open, back closes it and clears the shared flag instead
        // of leaving the screen.
        if (PhotoAmplify.isAmplify) { // 判断是否已经放大
            PhotoAmplify.mPopupWindow.dismiss();
            PhotoAmplify.isAmplify = false;
        } else {
            finish();
        }
    }

}
