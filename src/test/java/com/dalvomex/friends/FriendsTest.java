/*
 * Robolectric tests for the social screens: the about page, the offline notice, invitations, who
 * viewed me, daily sign-in, feedback, friend profiles, friend search and the chat tab. State is
 * arranged by posting to the test server directly, using seeded users with fixed numbers or new
 * users registered through the local newUser. Checks go through find, a recursive search of shown
 * views for exact text. shown first drains the main looper so posted UI work has run, and sheet
 * clicks a choice in the latest dialog window, which is separate from the activity's view tree.
 */
package com.dalvomex.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.MainActivity;
import com.dalvomex.R;
import com.dalvomex.TestServer;
import com.dalvomex.activity.AttentionToMeActivity;
import com.dalvomex.activity.CenterAboutActivity;
import com.dalvomex.activity.ComplaintsActivity;
import com.dalvomex.activity.FriendsDatumActivity;
import com.dalvomex.activity.NewsFrendsActivity;
import com.dalvomex.activity.MyRecommendActivity;
import com.dalvomex.activity.ShareFriendActivity;
import com.dalvomex.activity.SignActivity;
import com.dalvomex.bean.FriendListBean;
import com.dalvomex.bean.Trends;
import com.dalvomex.utils.PhotoAmplify;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void server() {
        // Starts the local test server before each test.
        TestServer.start();
    }

    /** a new user registered through the server API and logged in as the app stores it */
    static JsonObject newUser(String mobile) {
        // The server hands out the captcha in its reply, so registration needs no SMS. The numbers
        // are fixed per test, and the three callers each use a different one.
        String code = TestServer.post("/apiv1/users/captcha", "mobile", mobile)
                .getAsJsonObject("resData").get("captcha").getAsString();
        TestServer.post("/apiv1/users/reg", "mobile", mobile, "password", "123456", "captcha", code);
        // The returned object carries "uid" and "cookie", which later direct API calls reuse.
        return TestServer.signIn(mobile, "123456");
    }

    /** the shown TextView under root with exactly text, or null */
    static TextView find(View root, String text) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!root.isShown()) return null;
        // Matching is exact string equality, so a longer text containing the target does not
        // match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            // Children are searched depth-first in order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView shown(Activity activity, String text) {
        // Drains tasks posted to the main thread so handler and callback results are on screen
        // before searching.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the activity's window is searched; dialogs have their own windows, which sheet
        // handles.
        return find(activity.getWindow().getDecorView(), text);
    }

    /** clicks an item of the latest action sheet and returns the activity it started */
    static Intent sheet(Activity activity, int item, String choice) {
        activity.findViewById(item).performClick();
        // The latest dialog must be the sheet this click opened. If the choice text is absent,
        // find returns null and this line throws.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsWechatNoticeCallAndForum() {
        Activity about = Robolectric.buildActivity(CenterAboutActivity.class).setup().get();
        // No such app is installed under Robolectric, so a notice text appears in the activity
        // window.
        about.findViewById(R.id.weixin_item).performClick();
        assertNotNull(shown(about, "请先安装微信客户端"));
        Intent call = sheet(about, R.id.phone_item, "是");
        // The "是" choice places a call intent with a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02100000000", call.getDataString());
        // The forum choice opens a browser view intent.
        Intent forum = sheet(about, R.id.discuz_item, "是");
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("http://forum.example/portal.php", forum.getDataString());
    }

    @Test
    public void offlineBroadcastShowsNoNetworkNotice() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so that it can be restored for the second broadcast.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The broadcast is delivered only when the main looper is idled on the next line.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，没有网络哦", ShadowToast.getTextOfLatestToast());
        // Toasts are cleared so that a zero count afterwards proves the online broadcast showed
        // none.
        ShadowToast.reset();
        shadowOf(cm).setActiveNetworkInfo(online);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void inviteListsPeopleAndLoadsSharePage() throws Exception {
        Activity recommend = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        assertNotNull(shown(recommend, "张三"));
        // Numbers are masked as the first three digits, four stars and the last four digits.
        assertNotNull(shown(recommend, "180****0003"));
        Activity share = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
        String page = shadowOf((android.webkit.WebView) share.findViewById(R.id.webview_share)).getLastLoadedUrl();
        // The share page's URL must point at the test server.
        assertTrue(page.startsWith(TestServer.start()));
        // The \A delimiter makes Scanner return the whole stream as one token, so the full page
        // body is read.
        assertTrue(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("邀请好友"));
    }

    @Test
    public void visitorIsListedInWhoViewedMe() {
        JsonObject user = newUser("13600090001");
        String me = user.get("uid").getAsString();
        String cookie = TestServer.post("/apiv1/users/login", "mobile", "13800000002", "password", "123456")
                .get("cookie").getAsString();
        // Seeded user 2 opens the new user's detail, which the server records as a visit.
        TestServer.post("/apiv1/users/frienddetail", "uid", "2", "cookie", cookie, "friendId", me);
        final Activity seen = Robolectric.buildActivity(AttentionToMeActivity.class).setup().get();
        // The visit list loads asynchronously.
        TestServer.await(() -> shown(seen, "李四") != null);
        assertNotNull(shown(seen, "李四"));
        String t = TestServer.post("/apiv1/users/seeme", "uid", me, "cookie", user.get("cookie").getAsString())
                .getAsJsonObject("resData").getAsJsonArray("seehistory").get(0).getAsJsonObject().get("createTime").getAsString();
        // The screen shows the server's hour plus eight, modulo 24, with no zero padding, followed
        // by ":mm". For example, hour "17" and minutes ":05" give 25 % 24 = 1, so "1:05". t is
        // printed if the assertion fails.
        assertNotNull(t, shown(seen, (Integer.parseInt(t.substring(11, 13)) + 8) % 24 + t.substring(13, 16)));
    }

    @Test
    public void signAddsOneAndOnlyOncePerDay() {
        // The default zone is JVM-wide, so it is restored in finally for later tests.
        TimeZone zone = TimeZone.getDefault();
        // a zone whose date now differs from UTC's, where a next midnight counted from UTC's day goes wrong
        TimeZone.setDefault(TimeZone.getTimeZone(Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                .get(Calendar.HOUR_OF_DAY) >= 10 ? "GMT+14" : "GMT-12"));
        // For example, at 11:00 UTC, GMT+14 reads 01:00 on the next day; at 03:00 UTC, GMT-12
        // reads 15:00 on the previous day.
        try {
            newUser("13600090002");
            final Activity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
            final TextView number = sign.findViewById(R.id.tv_sign_number);
            // The counter is empty until the server's sign-in count arrives.
            TestServer.await(() -> number.length() > 0);
            assertEquals("0天", number.getText().toString());
            sign.findViewById(R.id.btn_sign).performClick();
            TestServer.await(() -> shown(sign, "签到成功") != null);
            assertEquals("1天", number.getText().toString());
            Calendar midnight = Calendar.getInstance();
            midnight.add(Calendar.DAY_OF_MONTH, 1);
            // This is the next local midnight: one day is added, then the time is set to 00:00:00.
            // Milliseconds are not cleared, so the next assertion compares whole seconds.
            midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            assertEquals(midnight.getTimeInMillis() / 1000,
                    sign.getSharedPreferences("singDate", 0).getLong("zero", 0) / 1000);
            // No await is used here, so the refusal of a second sign-in on the same day must
            // already be shown once the main looper drains.
            sign.findViewById(R.id.btn_sign).performClick();
            assertNotNull(shown(sign, "今天你已经签到成功,请明天继续哦"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void feedbackCountsLimitsRefusesEmptyAndPosts() {
        TestServer.signIn("13800000003", "123456");
        final Activity tucao = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        TextView text = tucao.findViewById(R.id.et_feedback_content);
        // Submitting empty content is refused before anything is sent.
        tucao.findViewById(R.id.btn_feedback).performClick();
        assertNotNull(shown(tucao, "输入内容不能为空"));
        // The click is done before setting text, as a user would focus the field first.
        text.performClick();
        // new char[250] is all '\0', so the replace gives 250 identical characters. The field
        // keeps only 200 of them.
        text.setText(new String(new char[250]).replace('\0', '好'));
        assertEquals(200, text.length());
        assertNotNull(shown(tucao, "剩余 0 字"));
        text.setText("页面很好用");
        // Five characters leave 195, which confirms a 200-character limit.
        assertNotNull(shown(tucao, "剩余 195 字"));
        tucao.findViewById(R.id.btn_feedback).performClick();
        TestServer.await(() -> shown(tucao, "您已吐槽成功") != null);
        assertTrue(tucao.isFinishing());
    }

    static Activity profile(Intent extras) {
        final Activity a = Robolectric.buildActivity(FriendsDatumActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), FriendsDatumActivity.class)).setup().get();
        // The nickname field is filled only once the server's detail reply arrives, so an empty
        // field means not loaded.
        TestServer.await(() -> ((TextView) a.findViewById(R.id.tv_nick_name)).length() > 0);
        return a;
    }

    @Test
    public void friendProfileFromContactsAndTrendsShowsDetails() {
        TestServer.signIn("13800000001", "123456");
        Gson gson = new Gson();
        // Types 1 and 2 carry different bean classes from contacts and trends. Both are parsed
        // from the same unquoted JSON, which Gson's string parsing accepts leniently.
        Activity[] opened = {profile(new Intent().putExtra("type", 1)
                .putExtra("friends", gson.fromJson("{uid:'2'}", FriendListBean.ResData.Users.class))),
                profile(new Intent().putExtra("type", 2)
                .putExtra("friends", gson.fromJson("{uid:'2'}", Trends.ResData.Status.class)))};
        for (Activity friend : opened) {
            // Both entry points must show the same seeded details and the "发消息" button that a
            // friend's profile has.
            for (String text : new String[]{"李四", "13800000002", "热爱生活", "1992-05-20", "女", "示例科技", "发消息"}) {
                assertNotNull(text, shown(friend, text));
            }
        }
    }

    @Test
    public void strangerProfileAddsFriendAndZoomsAvatar() {
        JsonObject me = newUser("13600090003");
        // a profile whose detail request failed: tapping the avatar or the button does nothing
        Activity unknown = Robolectric.buildActivity(FriendsDatumActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), FriendsDatumActivity.class).putExtra("type", 3).putExtra("friendsId", "999")).setup().get();
        // The static progress dialog field becomes null once the failed request finishes. The
        // clicks after it only have to run without error, and nothing is asserted about them.
        TestServer.await(() -> com.dalvomex.customview.MyProgressDialog.customProgress == null);
        unknown.findViewById(R.id.iv_friends_head).performClick();
        unknown.findViewById(R.id.bv_addfriend).performClick();
        // Type 3 carries only an id, and user 3 is not yet a friend, so the button reads "加好友".
        final Activity stranger = profile(new Intent().putExtra("type", 3).putExtra("friendsId", "3"));
        assertNotNull(shown(stranger, "王五"));
        assertNotNull(shown(stranger, "男"));
        assertNotNull(shown(stranger, "加好友"));
        stranger.findViewById(R.id.bv_addfriend).performClick();
        TestServer.await(() -> shown(stranger, "添加好友成功") != null);
        // After a successful add, the button switches to the friend's "发消息".
        assertNotNull(shown(stranger, "发消息"));
        // The new user has no other friends, so entry 0 of the server's list must be user 3.
        assertEquals("3", TestServer.post("/apiv1/users/friendlist", "uid", me.get("uid").getAsString(), "cookie",
                me.get("cookie").getAsString()).getAsJsonObject("resData").getAsJsonArray("friendlist")
                .get(0).getAsJsonObject().get("friend_uid").getAsString());
        stranger.findViewById(R.id.iv_friends_head).performClick();
        // The zoom popup is a static field, so it is read without a reference to the activity.
        assertTrue(PhotoAmplify.mPopupWindow.isShowing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only closes the popup. The second one finishes the activity.
        stranger.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(PhotoAmplify.mPopupWindow.isShowing());
        assertFalse(stranger.isFinishing());
        stranger.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(stranger.isFinishing());
    }

    @Test
    public void searchOpensProfileOfKnownNumberOnly() {
        TestServer.signIn("13800000003", "123456");
        final Activity search = Robolectric.buildActivity(NewsFrendsActivity.class).setup().get();
        TextView number = search.findViewById(R.id.et_add_friend_id);
        // The search row is hidden until a number is typed.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search).getVisibility());
        number.setText("13600099999");
        assertNotNull(shown(search, "搜索：13600099999"));
        search.findViewById(R.id.ll_search).performClick();
        number.setText("13800000002");
        search.findViewById(R.id.ll_search).performClick();
        // peek waits for the start without consuming the intent.
        TestServer.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(FriendsDatumActivity.class.getName(), opened.getComponent().getClassName());
        // Search opens the profile as type 3 with only the friend's id.
        assertEquals(3, opened.getIntExtra("type", 0));
        assertEquals("2", opened.getStringExtra("friendsId"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void chatTabListsMessagesAndFriendsWhoseAvatarOpensProfile() {
        TestServer.signIn("13800000001", "123456");
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_chat).performClick();
        // Clicking the tab shows the message list first. The next line opens the contacts list
        // through the parent of its label.
        assertNotNull(shown(main, "萌萌"));
        ((View) shown(main, "联系人").getParent()).performClick();
        TestServer.await(() -> shown(main, "李四") != null);
        ((View) shown(main, "李四").getParent()).findViewById(R.id.iv_contacts).performClick();
        // Tapping a contact row's avatar opens the profile as type 1 with the contact's bean.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendsDatumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("type", 0));
        assertEquals("2", ((FriendListBean.ResData.Users) opened.getSerializableExtra("friends")).getUid());
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.recyclerView_contacts);
        com.dalvomex.adapter.ContactsAdapter contacts = (com.dalvomex.adapter.ContactsAdapter) list.getAdapter();
        // The header id of row 0 must equal the char code of '2' (50), which assertEquals compares
        // as a long.
        assertEquals('2', contacts.getHeaderId(0));
        int[] tapped = {-1};
        contacts.setOnItemClickListener((v, position) -> tapped[0] = position);
        // Setting the adapter again rebinds the rows, so they pick up the listener set just
        // before.
        list.setAdapter(contacts);
        TestServer.await(() -> shown(main, "李四") != null);
        ((View) shown(main, "李四").getParent()).performClick();
        // A row click passes its adapter position, here 0 for the only contact.
        assertEquals(0, tapped[0]);
    }
}
