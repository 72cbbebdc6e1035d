/*
 * Robolectric tests of the account screens: registration, login, the Me tab and the profile. They
 * run against a local API server that TestServer starts and points the app at through a system
 * property. Replies reach the app from a worker thread, so after each click the tests wait with
 * TestServer.await or awaitShown instead of asserting at once. newUser registers and signs in an
 * account directly through the API, and the tests check results in SharedPreferences, in
 * BaseApplication fields and in later server replies.
 */
package com.dalvomex.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.MainActivity;
import com.dalvomex.R;
import com.dalvomex.TestServer;
import com.dalvomex.activity.EditDataActivity;
import com.dalvomex.activity.LoginActivity;
import com.dalvomex.activity.MyProfileActivity;
import com.dalvomex.activity.RegisterActivity;
import com.dalvomex.activity.ResetLoginPasswordActivity;
import com.dalvomex.utils.PhotoAmplify;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalvomex.TestServer.find;
import static com.dalvomex.TestServer.awaitShown;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // start launches the server only once per JVM, but it sets dalvomex.server again each
        // time, which undoes the redirect made in registerRefusesBadForms.
        TestServer.start();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick runs the listener at once, but any request it starts finishes later.
        a.findViewById(id).performClick();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** a new user registered through the server API, logged in as the app stores it; returns the mobile */
    static String newUser() {
        // "139" plus eight zero-padded digits makes 11 digits; nextInt of 42 gives "13900000042",
        // which MobileUtil.isMobile accepts. Random numbers keep repeated runs against the same
        // server from reusing an account.
        String mobile = String.format("139%08d", new Random().nextInt(100000000));
        // The server returns the SMS code in resData.captcha, and registration sends it back.
        String code = TestServer.post("/apiv1/users/captcha", "mobile", mobile)
                .getAsJsonObject("resData").get("captcha").getAsString();
        TestServer.post("/apiv1/users/reg", "mobile", mobile, "password", "123456", "captcha", code);
        // signIn writes the user into the "userInfo" prefs and reloads BaseApplication's copy.
        JsonObject user = TestServer.signIn(mobile, "123456");
        // The upload token is read from the top level of the reply, not from resData.
        String token = TestServer.post("/apiv1/users/qiniu", "uid", user.get("uid").getAsString(),
                "cookie", user.get("cookie").getAsString()).get("token").getAsString();
        // A non-empty "token" in the "TOKEN" prefs is also what loginStoresUserAndReturns101 waits
        // for as the sign that login has finished.
        prefs("TOKEN").edit().putString("token", token).commit();
        return mobile;
    }

    /** a picture file as the gallery gives it */
    static File image() {
        // A bundled seed PNG is copied to a temp file, so the picker result can carry a file Uri.
        try (InputStream in = AccountTest.class.getResourceAsStream("/apiserver/seed/avatar1.png")) {
            File file = File.createTempFile("pick", ".png");
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void registerWithCodeReturns301() {
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The "137" prefix keeps these numbers apart from the "139" numbers that newUser creates.
        String mobile = String.format("137%08d", new Random().nextInt(100000000));
        type(a, R.id.phone_number, mobile);
        click(a, R.id.getcode);
        // The code is read from a private field by reflection, since no SMS arrives in the test.
        TestServer.await(() -> !"".equals(ReflectionHelpers.getField(a, "mSecurityCode")));
        // A countdown label on the code button shows that the request succeeded.
        assertTrue(((TextView) a.findViewById(R.id.getcode)).getText().toString().endsWith("秒后可重新发送"));
        type(a, R.id.security_code, (String) ReflectionHelpers.getField(a, "mSecurityCode"));
        type(a, R.id.password, "abc123");
        click(a, R.id.confirm_register);
        TestServer.await(a::isFinishing);
        assertEquals(301, shadowOf(a).getResultCode());
        // The password goes back to the caller in the result intent and is not stored in the "reg"
        // prefs.
        assertFalse(prefs("reg").contains("password"));
        assertEquals("abc123", shadowOf(a).getResultIntent().getStringExtra("password"));
        // A successful login against the server confirms that the account was really created.
        assertEquals("success", TestServer.post("/apiv1/users/login", "mobile", mobile, "password", "abc123")
                .get("status").getAsString());
    }

    @Test
    public void registerRefusesBadForms() throws IOException {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each step fixes one field, so the next message shows which check runs next: phone
        // format, empty password, length under 6, missing code, then a number the server already
        // has.
        type(a, R.id.phone_number, "1380000");
        click(a, R.id.getcode);
        awaitShown(a, "手机号格式不正确");
        type(a, R.id.phone_number, "13800000001");
        click(a, R.id.confirm_register);
        awaitShown(a, "密码不能为空");
        type(a, R.id.password, "12345");
        click(a, R.id.confirm_register);
        awaitShown(a, "密码不能少于6位");
        type(a, R.id.password, "123456");
        click(a, R.id.confirm_register);
        awaitShown(a, "短信验证码不能为空");
        type(a, R.id.security_code, "0000");
        click(a, R.id.confirm_register);
        awaitShown(a, "该手机号已注册");
        assertFalse(a.isFinishing());
        // Binding to port 0 and then closing gives a local port with nothing listening, so the
        // next request is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("dalvomex.server", "http://127.0.0.1:" + closed.getLocalPort()); // the request fails
        try {
            click(a, R.id.confirm_register);
            // The button becoming clickable again marks the end of the failure callback, and no
            // progress dialog may still be showing.
            TestServer.await(() -> a.findViewById(R.id.confirm_register).isClickable());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The finally block restores the server address even if an assertion fails.
            TestServer.start();
        }
    }

    @Test
    public void loginStoresUserAndReturns101() {
        // Clearing both prefs and reloading BaseApplication starts MainActivity logged out.
        prefs("userInfo").edit().clear().commit();
        prefs("TOKEN").edit().clear().commit();
        BaseApplication.getUserInfo();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main, R.id.main_tab_me);
        click(main, R.id.iv_frameLyout_login);
        // This intent is kept so that results can be delivered to MainActivity later.
        Intent login = shadowOf(main).getNextStartedActivity();
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        type(a, R.id.login_phone, "13800000002");
        type(a, R.id.login_password, "654321");
        click(a, R.id.btn_login);
        // 13800000002 exists on the server, but not with this password.
        awaitShown(a, "用户名或密码错误");
        click(a, R.id.tv_forget_password);
        assertEquals(ResetLoginPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.tv_register);
        Intent register = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // Simulates RegisterActivity returning 301; the login screen then fills in the returned
        // password.
        shadowOf(a).receiveResult(register, 301, new Intent().putExtra("password", "123456"));
        assertEquals("123456", ((TextView) a.findViewById(R.id.login_password)).getText().toString());
        click(a, R.id.btn_login);
        // The stored upload token marks the end of the whole login flow.
        TestServer.await(() -> !prefs("TOKEN").getString("token", "").isEmpty());
        assertTrue(a.isFinishing());
        assertEquals(101, shadowOf(a).getResultCode());
        assertTrue(prefs("userInfo").getBoolean("IS_LOGIN", false));
        // The login reply's password must not be copied into the prefs.
        assertFalse(prefs("userInfo").contains("resDataPassword"));
        assertEquals("李四", BaseApplication.nickName);
        // Delivering 101 makes MainActivity show the nickname and phone in its header.
        shadowOf(main).receiveResult(login, 101, new Intent());
        assertEquals("李四", ((TextView) main.findViewById(R.id.tv_loginSuccess_username)).getText().toString());
        assertEquals("13800000002", ((TextView) main.findViewById(R.id.tv_loginSuccess_phone)).getText().toString());

        final ImageView head = (ImageView) main.findViewById(R.id.iv_touxiang_icon);
        // Waits until the loaded avatar replaces the R.drawable.head placeholder.
        TestServer.await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.head);
        click(main, R.id.ll_login_success);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        click(profile, R.id.btn_sign_out);
        // MainActivity goes through a stop and restart so it reads the signed-out state again.
        c.pause().stop().restart().start().resume();
        click(main, R.id.iv_frameLyout_login);
        login = shadowOf(main).getNextStartedActivity();
        newUser();
        // A new account has no nickname or avatar, so the header shows "未设置昵称" and keeps the
        // placeholder image.
        shadowOf(main).receiveResult(login, 101, new Intent());
        assertEquals("未设置昵称", ((TextView) main.findViewById(R.id.tv_loginSuccess_username)).getText().toString());
        assertEquals(R.drawable.head, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void meTabOpensLoginUntilLoggedIn() {
        prefs("userInfo").edit().clear().commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_me);
        int list = R.id.personal_center_recyclerview;
        // While logged out, every entry except position 4 leads to LoginActivity.
        for (int position : new int[]{0, 1, 2, 3, 5}) {
            assertEquals(".activity.LoginActivity", SecurityTest.screen(SecurityTest.item(main, list, position)));
        }
        assertEquals(".activity.CenterAboutActivity", SecurityTest.screen(SecurityTest.item(main, list, 4)));
        assertEquals(null, SecurityTest.item(main, list, 6));
        // The toast checked here is expected from the clicks made just above.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        newUser();
        // Index 4 is empty and is never read, because position 4 is not in the loop.
        String[] screens = {"MyWallet", "MineTrends", "AttentionToMe", "Sign", "", "Complaints"};
        for (int position : new int[]{0, 1, 2, 3, 5}) {
            assertEquals(".activity." + screens[position] + "Activity", SecurityTest.screen(SecurityTest.item(main, list, position)));
        }
    }

    @Test
    public void profileShowsZoomsEditsAndSignsOut() {
        String mobile = newUser();
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity profile = c.get();
        // The username field shows the mobile number that newUser registered.
        assertEquals(mobile, ((TextView) profile.findViewById(R.id.username)).getText().toString());
        click(profile, R.id.iv_profile_head);
        assertTrue(PhotoAmplify.mPopupWindow.isShowing());
        // Back closes the enlarged photo popup first, so the profile stays open.
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(PhotoAmplify.mPopupWindow.isShowing());
        assertFalse(profile.isFinishing());

        click(profile, R.id.tv_toolbar_right);
        assertEquals(EditDataActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // EditDataActivity is built directly; only the class of the started intent was checked.
        EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        click(edit, R.id.iv_edit_head);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A gallery result with a file Uri starts the avatar upload, which ends with "头像上传成功".
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        awaitShown(edit, "头像上传成功");
        type(edit, R.id.et_edit_nickname, "小明");
        type(edit, R.id.et_edit_company, "星河教育");
        click(edit, R.id.tv_edit_sex);
        // Chooses "女" in the sex dialog by finding its text in the dialog's views.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女").performClick();
        click(edit, R.id.tv_toolbar_right);
        TestServer.await(edit::isFinishing);
        // Cycling the profile's lifecycle makes it show the saved values again.
        c.pause().stop().restart().start().resume();
        assertEquals("小明", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());
        assertEquals("女", ((TextView) profile.findViewById(R.id.sex)).getText().toString());
        assertEquals("星河教育", ((TextView) profile.findViewById(R.id.company)).getText().toString());
        assertEquals("6", BaseApplication.company_id);
        // Logging in again reads the saved values back from the server.
        JsonObject user = TestServer.post("/apiv1/users/login", "mobile", mobile, "password", "123456").getAsJsonObject("resData");
        assertEquals("小明", user.get("nick_name").getAsString());
        // The avatar must be a file hosted on the local server, named avatar_, then 14 digits,
        // then a number, ending in .jpg.
        assertTrue(user.get("avatar").getAsString().matches("http://127.0.0.1:\\d+/files/avatar_\\d{14}_\\d+\\.jpg"));

        // Signing out clears IS_LOGIN and closes the profile.
        click(profile, R.id.btn_sign_out);
        assertFalse(prefs("userInfo").getBoolean("IS_LOGIN", true));
        assertTrue(profile.isFinishing());
    }
}
