/*
 * Shows the detail view of one of the signed-in user's own posts and lets the user comment on it.
 * onCreate reads the post, its comments and a list of user records from the launching Intent, then
 * binds the views and builds the comment list. Each comment is paired with its author's avatar and
 * nickname by matching uid values. A new comment is posted over HTTP, and the callback updates the
 * count and appends the comment to the list in memory. Field "comment" holds the last trimmed
 * input checked by isEditEmply.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.TrendsMineDetailAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.CommentTrendsBean;
import com.dalvomex.bean.Trends;
import com.dalvomex.bean.TrendsDetail;
import com.dalvomex.customview.CustomUltimateRecyclerview;
import com.dalvomex.imageloder.PicManager;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.DataCompare;
import com.dalvomex.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TreadsDetailMineActivity extends BaseActivity implements View.OnClickListener {
    private TextView mToolbar;
    private CustomUltimateRecyclerview mRecyclerview;
    private List<TrendsDetail> mData;
    private LinearLayoutManager mLinearLayoutManager;
    private TrendsMineDetailAdapter mTrendsAdapter;
    /**
     * Post shown on this screen, read from the "data" extra; every method below reads it without a
     * null check, so the extra must be present.
     */
    private Trends.ResData.Status data;
    private List<Trends.ResData.Comments> commentList;
    /**
     * Rows the adapter shows; the same list instance is appended to after a successful post, so
     * notifyDataSetChanged picks the new row up.
     */
    private List<CommentTrendsBean> commnetTrendsList;
    /**
     * User records keyed by "uid", "avatar" and "nickName", used to resolve comment authors.
     */
    private List<HashMap<String, Object>> list2;
    private LinearLayout ll_commentary;
    private ImageView iv_head, iv_image;
    private TextView tv_name, tv_company, tv_time, tv_content, tv_like, tv_comment;

    private EditText commentEdit;
    private LinearLayout bottomLinear, bottom_view;
    private Button btn_publish_comment;
    private String comment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_detail);
        // The three extras are cast without checks; a missing "commentses" or "list2" extra makes
        // initRecyclerView fail on size().
        data = (Trends.ResData.Status) getIntent().getSerializableExtra("data");
        commentList = (List<Trends.ResData.Comments>) getIntent().getSerializableExtra("commentses");
        list2 = (List<HashMap<String, Object>>) getIntent().getSerializableExtra("list2");
        // Views must be bound before initView, which writes to them straight away.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mRecyclerview = (CustomUltimateRecyclerview) findViewById(R.id.recyclerView_trendsDetail);
        ll_commentary = (LinearLayout) findViewById(R.id.commentary);
        iv_head = (ImageView) findViewById(R.id.iv_trendDetail_head);
        tv_name = (TextView) findViewById(R.id.tv_trendsDetail_name);
        tv_company = (TextView) findViewById(R.id.tv_trendsDetail_company);
        tv_time = (TextView) findViewById(R.id.tv_trendDetail_time);
        tv_content = (TextView) findViewById(R.id.tv_trendDetail_content);
        iv_image = (ImageView) findViewById(R.id.iv_trendDetail_image);
        tv_like = (TextView) findViewById(R.id.tv_trendDetail_like);
        tv_comment = (TextView) findViewById(R.id.tv_trendDetail_comment);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        bottomLinear = (LinearLayout) findViewById(R.id.commentLinear);
        bottom_view = (LinearLayout) findViewById(R.id.bottom_view);
        btn_publish_comment = (Button) findViewById(R.id.btn_comment);
        ll_commentary.setOnClickListener(this);
        btn_publish_comment.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("详情");
        PicManager mPicManager = new PicManager();
        // The header shows the signed-in user's own avatar, name and company from BaseApplication,
        // not values read from the post.
        mPicManager.showCircleImage(BaseApplication.avatar, iv_head);
        tv_name.setText(BaseApplication.nickName);
        tv_company.setText(BaseApplication.company);
        tv_content.setText(data.getContent());
        mPicManager.showTrendPic(data.getImage_url(), iv_image);
        // When dataCompare reports at least one day, the age in days is shown; otherwise a clock
        // time is built from the timestamp text.
        long day = DataCompare.dataCompare(data.getCreateTime());
        if (day > 0) {
            tv_time.setText(day + "天前");
        } else {
            // Characters 11 to 13 are taken as the hour, shifted by 8 and wrapped at 24, then
            // characters 13 to 16 are appended as they stand; for example hour "20" with ":05"
            // after it gives (20+8)%24 = 4, shown as "4:05".
            int i = (Integer.parseInt(data.getCreateTime().substring(11, 13)) + 8) % 24;
            tv_time.setText(i + data.getCreateTime().substring(13, 16));
        }
        // A count of exactly "0" shows a label instead of the number; any other text, including
        // empty, is shown as given.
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
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerview.setHasFixedSize(false);
        commnetTrendsList = new ArrayList<>();
        LogUtil.i("3","commentList.sice()="+commentList.size());
        LogUtil.i("3","list2.sice()="+list2.size());
        // For each comment, in order, every record in list2 whose uid hash code equals the
        // comment's uid hash code adds one row. A comment with no match is left out, and a uid
        // that appears twice in list2 adds that comment twice.
        for (int i = 0; i < commentList.size(); i++) {
            for (int j = 0; j < list2.size(); j++) {
                Map maps = list2.get(j);
                if (maps.get("uid").hashCode()==commentList.get(i).getUid().hashCode()) {
                    CommentTrendsBean commentBean = new CommentTrendsBean(maps.get("avatar").toString(), maps.get("nickName").toString(), commentList.get(i).getComment());
                    commnetTrendsList.add(commentBean);
                }
            }
        }
        mTrendsAdapter = new TrendsMineDetailAdapter(commnetTrendsList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        mRecyclerview.setAdapter(mTrendsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentary:
                // The field is made focusable and the bottom bar is shown before the keyboard is
                // toggled, so the keyboard opens for this field.
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                bottomLinear.setVisibility(View.VISIBLE);
                onFocusChange(true);
                break;
            case R.id.btn_comment:
                // isEditEmply returns true when the trimmed text is non-empty; it also shows the
                // empty-input message itself.
                if (isEditEmply()) {// 先进性空判断
                    // This final local copy is captured by the callback, so a failed post can put
                    // the same text back.
                    final String comment = commentEdit.getText().toString().trim();
                    SharedPreferences sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);
                    bottomLinear.setVisibility(View.GONE);
                    String uid = sp.getString("uid", "");
                    String cookie = sp.getString("cookie", "");
                    String[] keys = {"uid", "cookie", "status_id", "comment"};
                    // status_id ties the comment to the post shown here.
                    String[] value = {uid, cookie, data.getId(), comment};
                    RequestParams parms = ParseJsonUtils.getParms(keys, value);
                    RequestCallBack<String> callBack = new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            String Json = ParseJsonUtils.parseJson(result);
                            JSONTokener jsonTokener = new JSONTokener(Json);
                            try {
                                JSONObject person = (JSONObject) jsonTokener.nextValue();
                                String status = person.getString("status");
                                if ("success".equals(status)) {
                                    // The count is kept as text, so it is parsed, raised by one
                                    // and stored back; for example "4" becomes "5". Text that is
                                    // not a number throws NumberFormatException here.
                                    int a = Integer.parseInt(data.getComment_count());
                                    data.setComment_count(a + 1 + "");
                                    tv_comment.setText(data.getComment_count());
                                    // The new row uses the signed-in user's avatar and nickname,
                                    // since the response is not read for them.
                                    commnetTrendsList.add(new CommentTrendsBean(BaseApplication.avatar, BaseApplication.nickName, comment));
                                    mTrendsAdapter.notifyDataSetChanged();
                                } else {
                                    // The field was cleared right after sending, so the text is
                                    // restored so that the user can retry.
                                    commentEdit.setText(comment);
                                    showSnackbar(mToolbar, "评论失败");
                                }
                            } catch (JSONException e) {
                                // A response that does not parse as JSON is only logged; the field
                                // stays empty and no message is shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            commentEdit.setText(comment);
                            showSnackbar(mToolbar, "评论失败");
                        }
                    };
                    BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/comment", parms, callBack);
                    // Runs at once after the request is queued, before any response, which is why
                    // both failure paths write the text back.
                    commentEdit.setText("");
                    onFocusChange(false);
                }

                break;
            default:
                break;
        }
    }

    /**
     * The keyboard change is posted to a Handler on the calling thread and runs 100 ms later. true
     * toggles the soft input, which shows it when hidden; false hides it for the comment field's
     * window.
     */
    private void onFocusChange(final boolean hasFocus) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                }
            }
        }, 100L);
    }

    private boolean isEditEmply() {
        boolean result = true;
        // Stores the trimmed text in the field "comment" as a side effect of the check.
        comment = commentEdit.getText().toString().trim();
        if ("".equals(comment)) {
            showSnackbar(mToolbar, "评论不能为空");
            result = false;
        }
        return result;
    }

}
