/*
 * Robolectric tests that drive the app's social screens (discover tab, latest events, friend
 * circle, status detail, writing a status, own statuses and nearby people) against the local test
 * server, checking both what the views show and what the server stores afterwards. Before each
 * test two accounts log in, and their cookies let helper methods publish, comment and read user
 * 1's statuses straight from the server. The helpers idle the main looper or poll until
 * RecyclerView rows exist, so assertions run only after asynchronous loads finish. Some tests
 * point the `dalvomex.server` property at an unreachable port to force a failed request, then call
 * `TestServer.start()` again before going on.
 */
package com.dalvomex.social;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.MainActivity;
import com.dalvomex.R;
import com.dalvomex.TestServer;
import com.dalvomex.activity.EditDataActivity;
import com.dalvomex.activity.FriendCircleActivity;
import com.dalvomex.activity.LatestEventsActivity;
import com.dalvomex.activity.LoginActivity;
import com.dalvomex.activity.MineTrendsActivity;
import com.dalvomex.activity.NearbyPeopleActivity;
import com.dalvomex.activity.TreadsDetailActivity;
import com.dalvomex.activity.TreadsDetailMineActivity;
import com.dalvomex.activity.WriteTrendsActivity;
import com.dalvomex.adapter.TrendsAdapter;
import com.dalvomex.adapter.TrendsFriendAdapter;
import com.dalvomex.bean.Trends;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.customview.UltimateRecyclerView;
import com.dalvomex.utils.PhotoAmplify;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalvomex.TestServer.find;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates activities, shared preferences, dialogs and the main looper in the JVM.
 * Started activities are only recorded, so tests build the next activity themselves from the
 * captured intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Session cookie of user 1 (mobile ending 0001), whom the screens are expected to show as
     * author "张三"; it is sent with every server call made as uid 1.
     */
    private String cookie;
    /**
     * Session cookie of user 2 ("李四"), used for the comment added in `publish` and for the nearby
     * lookup at the end.
     */
    private String friendCookie;

    @Before
    public void signIn() {
        // The server must be running before either login. User 2's cookie is read from `resData`
        // of the raw login reply, while `signIn` already returns the object that holds the cookie.
        // User 1 signs in last.
        TestServer.start();
        friendCookie = TestServer.post("/apiv1/users/login", "mobile", "13800000002", "password", "123456")
                .getAsJsonObject("resData").get("cookie").getAsString();
        cookie = TestServer.signIn("13800000001", "123456").get("cookie").getAsString();
    }

    /**
     * Idles the main looper first, so toasts, dialogs and view updates posted by click handlers
     * exist before the decor view is searched for the text. Callers treat a null result as "not
     * shown".
     */
    static TextView shown(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Reads the text of a view by id under any root, either a list row or an activity's decor
     * view. It fails with a cast error if the id is not a TextView, and with a null dereference if
     * the id is missing.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the row at position once the list has it */
    static View row(final RecyclerView list, final int position) {
        // RecyclerView creates holders only after layout and data arrive. This waits until a
        // holder is bound at the adapter position and then looks it up again for its item view.
        // The position is an adapter position, not a child index.
        TestServer.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Activity a, int id) {
        View v = a.findViewById(id);
        // Some screens wrap their list in `UltimateRecyclerView` and keep the real RecyclerView in
        // `mRecyclerView`; others use a plain RecyclerView. Any other view type fails the cast.
        return v instanceof UltimateRecyclerView ? ((UltimateRecyclerView) v).mRecyclerView : (RecyclerView) v;
    }

    /** a fresh status of user 1 with a comment of user 2; returns its id */
    String publish(String content) {
        // User 1 publishes the status and its id comes from `resData.id`. User 2 then comments, so
        // every status made here starts with exactly one comment. The tests rely on this when they
        // expect "1" in the list and "2" and "3" after each further reply.
        String id = TestServer.post("/apiv1/users/publishstatus", "uid", "1", "cookie", cookie, "content", content)
                .getAsJsonObject("resData").get("id").getAsString();
        TestServer.post("/apiv1/users/comment", "uid", "2", "cookie", friendCookie, "status_id", id, "comment", "李四的评论");
        return id;
    }

    /** the status as the server lists it to user 1 */
    JsonObject status(String id) {
        // Fetches user 1's statuses and scans them linearly for the id. It returns null when the
        // id is absent, so a later `.get(...)` on the result would throw.
        for (JsonElement s : TestServer.post("/apiv1/users/mystatus", "uid", "1", "cookie", cookie)
                .getAsJsonObject("resData").getAsJsonArray("status")) {
            if (id.equals(s.getAsJsonObject().get("id").getAsString())) return s.getAsJsonObject();
        }
        return null;
    }

    /** the list time of a status under a day old: its hour in UTC+8 */
    static String clock(JsonObject status) {
        // `createTime` is an ISO-8601 UTC timestamp such as `...T06:12:33.000Z`: chars 11–13 are
        // the hour and 13–16 are ":12". With hour 06, (6+8)%24 = 14 gives "14:12". With hour 20,
        // 28%24 = 4 gives "4:12" with no leading zero, because the int is concatenated directly.
        String t = status.get("createTime").getAsString();
        return (Integer.parseInt(t.substring(11, 13)) + 8) % 24 + t.substring(13, 16);
    }

    /** a comment sent with the server down: the detail page says so and keeps the text */
    static void offline(Activity a, String comment) {
        // Nothing listens on port 1 of the loopback address, so the send fails. The caller must
        // already have brought the comment count to 3, because the final assertion expects the
        // failed send to leave it there.
        System.setProperty("dalvomex.server", "http://127.0.0.1:1");
        a.findViewById(R.id.commentary).performClick();
        ((EditText) a.findViewById(R.id.commentEdit)).setText(comment);
        a.findViewById(R.id.btn_comment).performClick();
        // Waits for the failure toast, then starts the server again so that later steps and tests
        // reach it. The typed text must stay in the input so the user can resend it.
        TestServer.awaitShown(a, "评论失败");
        TestServer.start();
        assertEquals(comment, text(a.getWindow().getDecorView(), R.id.commentEdit));
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tv_trendDetail_comment));
    }

    static Intent next(Activity a, Class<?> expected) {
        // Takes the next started intent the shadow recorded and removes it from the queue, so
        // calls must follow the clicks in order. If nothing was started, the intent is null and
        // `getComponent()` throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clearing `userInfo` makes the app start logged out. Rows 1 (events) and 3 work without
     * login; rows 0 and 2 lead to login until a session exists.
     */
    @Test
    public void discoverOpensEventsAndGroupsFreelyOthersAfterLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().clear().commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_find).performClick();
        RecyclerView find = list(main, R.id.find_recyclerview);
        row(find, 1).performClick();
        next(main, LatestEventsActivity.class);
        // Row 3 starts no activity and only shows a toast, so the check uses `shown` instead of
        // `next`.
        row(find, 3).performClick();
        assertNotNull(shown(main, "该功能工程师正在筑造中"));
        row(find, 0).performClick();
        next(main, LoginActivity.class);
        row(find, 2).performClick();
        next(main, LoginActivity.class);
        // MainActivity is not rebuilt after this sign-in, so the asserted targets show the login
        // state is read when a row is clicked.
        TestServer.signIn("13800000001", "123456");
        row(find, 0).performClick();
        next(main, FriendCircleActivity.class);
        row(find, 2).performClick();
        next(main, NearbyPeopleActivity.class);
    }

    @Test
    public void latestEventsListTitlesDatesAndCounts() {
        // The server's fixed event data has three events. The first has the given name, a
        // start-to-end date range joined by " 至 " and 36 participants.
        LatestEventsActivity a = Robolectric.buildActivity(LatestEventsActivity.class).setup().get();
        View first = row(list(a, R.id.recyclerview), 0);
        assertEquals(3, list(a, R.id.recyclerview).getAdapter().getItemCount());
        assertEquals("新年理财沙龙", text(first, R.id.event_name));
        assertEquals("2016-03-10 至 2016-03-12", text(first, R.id.event_time));
        assertEquals("36", text(first, R.id.people_number));
    }

    @Test
    public void friendCircleListsLikesAndOpensDetailWithComments() {
        // A fresh status becomes the newest one, so it is expected at row 0 with user 2's comment
        // already counted.
        String id = publish("朋友圈新动态");
        ActivityController<FriendCircleActivity> circle = Robolectric.buildActivity(FriendCircleActivity.class).setup();
        FriendCircleActivity a = circle.get();
        RecyclerView list = list(a, R.id.recyclerView_friendCircle);
        View first = row(list, 0);
        assertEquals("朋友圈新动态", text(first, R.id.tv_trends_content));
        assertEquals("张三", text(first, R.id.tv_trends_name));
        assertEquals("示例科技", text(first, R.id.tv_trends_company));
        // The row shows the clock time the server's `createTime` maps to. This holds for a status
        // less than a day old, such as one made moments ago.
        assertEquals(clock(status(id)), text(first, R.id.tv_trends_time));
        // With no likes yet, the like field shows the word label instead of a number.
        assertEquals("点赞", text(first, R.id.tv_trends_like));
        assertEquals("1", text(first, R.id.tv_trend_comment));
        // The friend circle lists the statuses of users 1 and 2 together, matching the server's
        // reply to uid "1,2".
        assertEquals(TestServer.post("/apiv1/users/mystatus", "uid", "1,2", "cookie", cookie).getAsJsonObject("resData")
                .getAsJsonArray("status").size(), list.getAdapter().getItemCount());

        first.findViewById(R.id.ll_trend_like).performClick();
        // The like handler records liked ids in the `likeCount` preferences. The test waits for
        // that set to exist before it checks the rebound row and the server count.
        TestServer.await(() -> a.getSharedPreferences("likeCount", 0).getStringSet("set", null) != null);
        // The row is fetched again because the like can rebind the list and replace the holder.
        assertEquals("1", text(row(list, 0), R.id.tv_trends_like));
        assertEquals("1", status(id).get("like_count").getAsString());

        row(list, 0).performClick();
        // The detail intent carries a bundle. It holds the status under "data" and its comments
        // list under "commentses", which here is the single comment from `publish`.
        Bundle bundle = next(a, TreadsDetailActivity.class).getBundleExtra("bundle");
        List<?> comments = (List<?>) bundle.getSerializable("commentses");
        assertEquals(1, comments.size());
        assertEquals("李四的评论", ((Trends.ResData.Comments) comments.get(0)).getComment());

        // User 1 can write, so the toolbar button opens the write screen directly, with no profile
        // dialog.
        a.findViewById(R.id.tv_toolbar_right).performClick();
        next(a, WriteTrendsActivity.class);

        // Cycling through stop and restart reloads the list. Clicking row 0 afterwards must still
        // open the newly published status.
        circle.pause().stop().restart().start().resume();
        row(list, 0).performClick();
        bundle = next(a, TreadsDetailActivity.class).getBundleExtra("bundle");
        assertEquals(id, ((Trends.ResData.Status) bundle.getSerializable("data")).getId());
    }

    @Test
    public void writingWithoutAvatarLeadsToEditData() {
        // Signing in as the third account replaces user 1's session before the screen is built.
        // That account gets the profile dialog when it tries to write.
        TestServer.signIn("13800000003", "123456");
        FriendCircleActivity a = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        a.findViewById(R.id.tv_toolbar_right).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "请先完善资料，才能发表动态哦"));
        find(dialog, "ok").performClick();
        next(a, EditDataActivity.class);
    }

    @Test
    public void trendDetailLikesAndComments() {
        String id = publish("详情页动态");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        row(list(circle, R.id.recyclerView_friendCircle), 0).performClick();
        // The detail activity is built from the intent the list click recorded, so it gets the
        // same bundle the app passed.
        TreadsDetailActivity a = Robolectric.buildActivity(TreadsDetailActivity.class,
                next(circle, TreadsDetailActivity.class)).setup().get();
        assertEquals("详情页动态", text(a.getWindow().getDecorView(), R.id.tv_trendDetail_content));
        assertEquals("张三", text(a.getWindow().getDecorView(), R.id.tv_trendsDetail_name));
        RecyclerView comments = list(a, R.id.recyclerView_trendsDetail);
        assertEquals("李四的评论", text(row(comments, 0), R.id.tv_comment_content));
        assertEquals("李四", text(row(comments, 0), R.id.tv_comment_name));

        a.findViewById(R.id.ll_trendDetail_like).performClick();
        // Liking happens asynchronously, so the test polls the label until it reads "1" before it
        // checks the server's `like_count`.
        TestServer.await(() -> "1".equals(text(a.getWindow().getDecorView(), R.id.tv_trendDetail_like)));
        assertEquals("1", status(id).get("like_count").getAsString());

        a.findViewById(R.id.commentary).performClick();
        // Sending with an empty box only shows "评论不能为空"; the count stays 1.
        a.findViewById(R.id.btn_comment).performClick();
        assertNotNull(shown(a, "评论不能为空"));
        ((EditText) a.findViewById(R.id.commentEdit)).setText("张三的回复");
        a.findViewById(R.id.btn_comment).performClick();
        // Each accepted reply raises the shown count and appends a row after the existing comment,
        // so the first reply lands at position 1.
        TestServer.await(() -> "2".equals(text(a.getWindow().getDecorView(), R.id.tv_trendDetail_comment)));
        assertEquals("张三的回复", text(row(comments, 1), R.id.tv_comment_content));
        ((EditText) a.findViewById(R.id.commentEdit)).setText("再回复");
        a.findViewById(R.id.btn_comment).performClick();
        TestServer.await(() -> "3".equals(text(a.getWindow().getDecorView(), R.id.tv_trendDetail_comment)));
        // The server count is `publish`'s comment plus two replies, which is the state `offline`
        // expects.
        assertEquals("3", status(id).get("comment_count").getAsString());
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tv_trendDetail_comment));
        offline(a, "断网的回复");

        // Tapping the head opens the static `PhotoAmplify` popup. The back key must close that
        // popup first and leave the detail activity running.
        a.findViewById(R.id.iv_trendDetail_head).performClick();
        assertTrue(PhotoAmplify.mPopupWindow.isShowing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(PhotoAmplify.mPopupWindow.isShowing());
        assertFalse(a.isFinishing());
    }

    /** the device's media store, as far as the camera intent asks it: a scanned file gets a content uri */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void writeTrendRefusesEmptyThenPublishesWithPhoto() {
        // Fetches an upload token from the server's qiniu endpoint and stores it in the `TOKEN`
        // preferences under "token" before the write screen opens, so the photo upload step has
        // one.
        JsonObject token = TestServer.post("/apiv1/users/qiniu", "uid", "1", "cookie", cookie);
        RuntimeEnvironment.getApplication().getSharedPreferences("TOKEN", Context.MODE_PRIVATE).edit()
                .putString("token", token.getAsJsonObject("resData").get("token").getAsString()).commit();
        // External storage is reported mounted and `Media` serves the media-store authority before
        // the screen exists, so the camera branch has storage and a content uri available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ActivityController<FriendCircleActivity> circle = Robolectric.buildActivity(FriendCircleActivity.class).setup();
        // Waiting for the first row lets the circle's initial load finish before the write screen
        // is opened on top of it.
        row(list(circle.get(), R.id.recyclerView_friendCircle), 0);
        circle.get().findViewById(R.id.tv_toolbar_right).performClick();
        WriteTrendsActivity a = Robolectric.buildActivity(WriteTrendsActivity.class,
                next(circle.get(), WriteTrendsActivity.class)).setup().get();
        // The circle is paused and stopped as it would be under the write screen, and is restarted
        // at the end to reload.
        circle.pause().stop();
        // Publishing with no text is refused with a toast.
        a.findViewById(R.id.tv_toolbar_right).performClick();
        assertNotNull(shown(a, "输入内容不能为空"));

        // In the picture dialog, "相册" starts a GET_CONTENT pick. A returned uri is forwarded as
        // the data of the next started activity.
        a.findViewById(R.id.iv_write_trends).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(a).getNextStartedActivity().getData());

        // "拍照" starts an image capture. A successful result with a null intent still leads to a
        // crop request.
        a.findViewById(R.id.iv_write_trends).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The 32×32 bitmap is filled with one opaque color, so the cropped photo is not empty.
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        System.setProperty("dalvomex.server", "http://127.0.0.1:1");
        // With the server unreachable, the upload fails. The wait checks that the failure path
        // still clears the static progress dialog.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TestServer.await(() -> MyProgressDialog.customProgress == null);
        assertNull(MyProgressDialog.customProgress);
        TestServer.start();
        // The same crop result is delivered again with the server back, and this time the success
        // toast must appear.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TestServer.await(() -> shown(a, "头像上传成功") != null);
        assertNotNull(shown(a, "头像上传成功"));

        ((EditText) a.findViewById(R.id.et_write_trends)).setText("带图片的动态");
        a.findViewById(R.id.tv_toolbar_right).performClick();
        // On success the write screen finishes itself; the wait ends when `isFinishing` turns
        // true.
        TestServer.await(a::isFinishing);
        // Restarting the circle reloads the list. The row text updates asynchronously, so the test
        // polls until row 0 shows the new status.
        RecyclerView list = list(circle.restart().start().resume().get(), R.id.recyclerView_friendCircle);
        TestServer.await(() -> "带图片的动态".equals(text(row(list, 0), R.id.tv_trends_content)));
        View first = row(list, 0);
        assertEquals("带图片的动态", text(first, R.id.tv_trends_content));
        String url = ((JsonObject) TestServer.post("/apiv1/users/mystatus", "uid", "1", "cookie", cookie)
                .getAsJsonObject("resData").getAsJsonArray("status").get(0)).get("image_url").getAsString();
        // The stored image must be a `.jpg` under the server's `/files/` path named `image_`, then
        // exactly fourteen digits, then `_1`. The url is passed as the failure message.
        assertTrue(url, url.matches(TestServer.start() + "/files/image_\\d{14}_1\\.jpg"));
        ImageView image = (ImageView) first.findViewById(R.id.iv_trends_image);
        // The row loads the uploaded image asynchronously; the test waits for a drawable.
        TestServer.await(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void mineTrendsListAndCommentInDetail() {
        // A fresh status with one comment from user 2 appears first on the own-statuses screen.
        String id = publish("我的新动态");
        MineTrendsActivity a = Robolectric.buildActivity(MineTrendsActivity.class).setup().get();
        View first = row(list(a, R.id.recyclerview), 0);
        assertEquals("我的新动态", text(first, R.id.tv_trends_content));
        assertEquals("张三", text(first, R.id.tv_trends_name));
        assertEquals(clock(status(id)), text(first, R.id.tv_trends_time));
        first.performClick();
        // The own-status detail is built from the captured intent. It must show the existing
        // comment and then take two replies the same way as `TreadsDetailActivity`.
        TreadsDetailMineActivity d = Robolectric.buildActivity(TreadsDetailMineActivity.class,
                next(a, TreadsDetailMineActivity.class)).setup().get();
        RecyclerView comments = list(d, R.id.recyclerView_trendsDetail);
        assertEquals("李四的评论", text(row(comments, 0), R.id.tv_comment_content));
        d.findViewById(R.id.commentary).performClick();
        ((EditText) d.findViewById(R.id.commentEdit)).setText("自己回复");
        d.findViewById(R.id.btn_comment).performClick();
        TestServer.await(() -> "2".equals(text(d.getWindow().getDecorView(), R.id.tv_trendDetail_comment)));
        assertEquals("自己回复", text(row(comments, 1), R.id.tv_comment_content));
        ((EditText) d.findViewById(R.id.commentEdit)).setText("再回复");
        d.findViewById(R.id.btn_comment).performClick();
        TestServer.await(() -> "3".equals(text(d.getWindow().getDecorView(), R.id.tv_trendDetail_comment)));
        // Three comments in total (one from `publish`, two replies) are required before `offline`
        // checks that a failed send leaves the count at 3.
        assertEquals("3", status(id).get("comment_count").getAsString());
        assertEquals("3", text(d.getWindow().getDecorView(), R.id.tv_trendDetail_comment));
        offline(d, "断网的回复");
    }

    @Test
    public void friendRowBoundAgainShowsItsOwnUserAndLike() {
        Gson gson = new Gson();
        // This tail is shared by both statuses. Gson parses leniently here, accepting single
        // quotes and unquoted names. Status 2's string becomes `image_url:''`, so it has an empty
        // image url, while status 1 points at a file on the test server.
        String rest = "',like_count:'1',comment_count:'0',createTime:'2016-03-05T06:12:33.000Z'}";
        List<Trends.ResData.Status> statuses = Arrays.asList(
                gson.fromJson("{id:'1',uid:'1',image_url:'" + TestServer.start() + "/files/photo1.png" + rest, Trends.ResData.Status.class),
                gson.fromJson("{id:'2',uid:'3',image_url:'" + rest, Trends.ResData.Status.class));
        // The company list covers only uid 1. Of the two users, "张三" has an avatar url and "王五"
        // (uid 3) has an empty one, so status 2's row has neither a company nor an avatar.
        HashMap<String, Object> company = new HashMap<>(), zhang = new HashMap<>(), wang = new HashMap<>();
        company.put("uid", "1");
        company.put("company_name", "示例科技");
        zhang.put("uid", "1");
        zhang.put("nickName", "张三");
        zhang.put("avatar", TestServer.start() + "/files/avatar1.png");
        wang.put("uid", "3");
        wang.put("nickName", "王五");
        wang.put("avatar", "");
        Context app = RuntimeEnvironment.getApplication();
        // The liked-id set holds "1", so status 1 should show the selected like icon and status 2
        // the normal one.
        app.getSharedPreferences("likeCount", 0).edit().putStringSet("set", Collections.singleton("1")).commit();
        TrendsFriendAdapter adapter = new TrendsFriendAdapter(app, statuses, Arrays.asList(company), Arrays.asList(zhang, wang));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app));
        View row = holder.itemView;
        ImageView image = (ImageView) row.findViewById(R.id.iv_trends_image), like = (ImageView) row.findViewById(R.id.iv_trend_like);
        // The same holder is bound to row 0, then row 1, then row 0 again. Each bind must
        // overwrite the image, name, company, head visibility and like icon instead of keeping the
        // previous row's values.
        adapter.onBindViewHolder(holder, 0);
        TestServer.await(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        adapter.onBindViewHolder(holder, 1);
        // Status 2 has no image url, so binding it must clear the drawable left by status 1.
        assertNull(image.getDrawable());
        assertEquals("王五", text(row, R.id.tv_trends_name));
        assertEquals("", text(row, R.id.tv_trends_company));
        assertEquals(View.GONE, row.findViewById(R.id.iv_head_trends).getVisibility());
        assertEquals(R.drawable.praise_nor, shadowOf(like.getDrawable()).getCreatedFromResId());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_head_trends).getVisibility());
        assertEquals(R.drawable.praise_sel, shadowOf(like.getDrawable()).getCreatedFromResId());

        // The same clearing check is repeated on `TrendsAdapter`, the adapter for the user's own
        // statuses.
        TrendsAdapter mine = new TrendsAdapter(app, statuses);
        holder = mine.onCreateViewHolder(new FrameLayout(app));
        ImageView minePic = (ImageView) holder.itemView.findViewById(R.id.iv_trends_image);
        mine.onBindViewHolder(holder, 0);
        TestServer.await(() -> minePic.getDrawable() != null);
        assertNotNull(minePic.getDrawable());
        mine.onBindViewHolder(holder, 1);
        assertNull(minePic.getDrawable());
    }

    @Test
    public void nearbyPeopleNeedALocationThenListThoseNear() {
        // With no last-known location, the screen shows "请关闭飞行模式" instead of a list.
        NearbyPeopleActivity off = Robolectric.buildActivity(NearbyPeopleActivity.class).setup().get();
        assertNotNull(shown(off, "请关闭飞行模式"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        // A GPS fix stamped with the current time is set as the last-known location. A new
        // activity is then built so it reads the fix during setup.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        NearbyPeopleActivity a = Robolectric.buildActivity(NearbyPeopleActivity.class).setup().get();
        RecyclerView list = list(a, R.id.recyclerview);
        // The server's nearby list puts "李四" (female) first and "王五" (male) second. The sex field
        // shows the text labels.
        assertEquals("李四", text(row(list, 0), R.id.nearby_nickname));
        assertEquals("女", text(row(list, 0), R.id.nearby_sex));
        assertEquals("王五", text(row(list, 1), R.id.nearby_nickname));
        assertEquals("男", text(row(list, 1), R.id.nearby_sex));
        ImageView avatar = (ImageView) row(list, 0).findViewById(R.id.nearby_avatar);
        // The avatar loads asynchronously, and the wait ends only once the drawable is a real
        // bitmap.
        TestServer.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        // The same lookup made as user 2 must list user 1 under `nick_name` "张三".
        JsonObject near = TestServer.post("/apiv1/discover/findnearby", "uid", "2", "cookie", friendCookie);
        assertTrue(near.toString().contains("\"nick_name\":\"张三\""));
    }
}
