/*
 * Robolectric tests that drive the account-security screens against the local test server:
 * identity check, phone number change, login password change and reset, and the payment and
 * transaction password screens. Most tests register a fresh user with AccountTest.newUser. Each
 * test builds activities directly, fills fields with the shared type and click helpers, and waits
 * with TestServer.await or awaitShown, because server replies arrive asynchronously. Outcomes are
 * checked in three places: the UI, the "userInfo" shared preferences, and the server itself
 * through a direct login call.
 */
package com.dalvomex.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.TestServer;
import com.dalvomex.activity.ChangeLoginPasswordActivity;
import com.dalvomex.activity.ChangePhoneNumberActivity;
import com.dalvomex.activity.ChangeTransactionPasswordActivity;
import com.dalvomex.activity.IDCardAttestActivity;
import com.dalvomex.activity.PaymentPasswordVerificationActivity;
import com.dalvomex.activity.ResetLoginPasswordActivity;
import com.dalvomex.activity.ResetPhoneNumberActivity;
import com.dalvomex.activity.ResetTransactionPasswordActivity;
import com.dalvomex.activity.SMSVerificationActivity;
import com.dalvomex.activity.SecurityCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

import static com.dalvomex.TestServer.awaitShown;
import static com.dalvomex.account.AccountTest.click;
import static com.dalvomex.account.AccountTest.newUser;
import static com.dalvomex.account.AccountTest.prefs;
import static com.dalvomex.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Before
    public void setUp() {
        // Runs before every test. The same call appears in the other test classes, and a
        // FriendsTest test calls it again mid-test to read the server's base address.
        TestServer.start();
    }

    /** clicks row position of the screen's list, returns the activity it started (or null) */
    static Intent item(Activity a, int list, int position) {
        // Throws ClassCastException if the id does not name a RecyclerView.
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        // Both specs are 0, which means UNSPECIFIED, so the list measures its rows freely. The
        // fixed layout box then gives the first rows real view holders.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, so a
        // position beyond the laid-out rows ends in a NullPointerException rather than a failed
        // assertion.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // This pops the next started intent. Some callers ignore it and call item only for the
        // on-screen effect of the click.
        return shadowOf(a).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        // Android drops the app package from the class name here and keeps a leading dot, hence
        // the ".activity.X" comparisons. A null intent, when no screen was started, throws.
        return intent.getComponent().getShortClassName();
    }

    static boolean login(String mobile, String password) {
        // Goes to the server directly, so it shows which password the server holds regardless of
        // what the screens display.
        return "success".equals(TestServer.post("/apiv1/users/login", "mobile", mobile, "password", password)
                .get("status").getAsString());
    }

    /** waits for the code the screen got from /captcha (kept in field) and types it */
    static void typeCode(final Activity a, String field) {
        // The field stays null until the screen's captcha request returns, so it is polled through
        // reflection instead of being read once.
        TestServer.await(() -> ReflectionHelpers.getField(a, field) != null);
        type(a, R.id.security_code, (String) ReflectionHelpers.getField(a, field));
    }

    @Test
    public void securityCentreOpensIdCheckUntilVerified() {
        String mobile = newUser();
        ActivityController<SecurityCenterActivity> c = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        SecurityCenterActivity centre = c.get();
        // The centre lists four rows, and row 1 is the identity check.
        assertEquals(4, ((RecyclerView) centre.findViewById(R.id.securitycenter_recyclerview)).getAdapter().getItemCount());
        Intent intent = item(centre, R.id.securitycenter_recyclerview, 1);
        assertEquals(".activity.IDCardAttestActivity", screen(intent));
        IDCardAttestActivity a = Robolectric.buildActivity(IDCardAttestActivity.class, intent).setup().get();
        // A 17-character number is rejected with the 18-digit message before any name rule is
        // applied.
        type(a, R.id.et_attest_name, "赵小六");
        type(a, R.id.et_attest_idnumber, "11010119900101123");
        click(a, R.id.btn_attest);
        awaitShown(a, "请输入正确的18位身份证号码");
        // The number is now 18 characters but the name has five, so the 2-to-4 character name rule
        // fails.
        type(a, R.id.et_attest_name, "欧阳娜娜娜");
        type(a, R.id.et_attest_idnumber, "11010119900101123x");
        click(a, R.id.btn_attest);
        awaitShown(a, "姓名应为2到4个字");
        type(a, R.id.et_attest_name, "赵小六");
        click(a, R.id.btn_attest);
        // The valid pair finishes the screen only after the server accepts it.
        TestServer.await(a::isFinishing);
        assertEquals("赵小六", BaseApplication.name);
        // The trailing lowercase x was stored in upper case.
        assertEquals("11010119900101123X", prefs("userInfo").getString("id_number", ""));
        assertEquals("赵小六", TestServer.post("/apiv1/users/login", "mobile", mobile, "password", "123456")
                .getAsJsonObject("resData").get("name").getAsString());
        // Cycling the lifecycle makes the centre re-read its state on resume, so row 1 now shows a
        // masked name and a verified notice instead of opening the form.
        c.pause().stop().restart().start().resume();
        item(centre, R.id.securitycenter_recyclerview, 1);
        // The three-character name shows as its first character and two stars.
        awaitShown(centre, "赵**");
        awaitShown(centre, "您已认证成功");
        // The name is changed only in preferences, so the next mask shows that the centre follows
        // the stored value. The five-character name yields three stars.
        prefs("userInfo").edit().putString("name", "买买提艾力").commit();
        c.pause().stop().restart().start().resume();
        item(centre, R.id.securitycenter_recyclerview, 1);
        awaitShown(centre, "买***");
    }

    @Test
    public void changePhoneChecksCodesAndLogsOut() {
        String mobile = newUser();
        Activity centre = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        Activity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class).setup().get();
        // Row 0 of the change screen leads to verification of the old number.
        assertEquals(".activity.SMSVerificationActivity", screen(item(change, R.id.recyclerview, 0)));
        Activity sms = Robolectric.buildActivity(SMSVerificationActivity.class).setup().get();
        // The current number is prefilled from the logged-in user.
        assertEquals(mobile, ((TextView) sms.findViewById(R.id.old_phone_number)).getText().toString());
        click(sms, R.id.sumbit_old_phone_number);
        awaitShown(sms, "验证码不能为空");
        click(sms, R.id.btn_code);
        type(sms, R.id.security_code, "x");
        click(sms, R.id.sumbit_old_phone_number);
        awaitShown(sms, "请填写正确的验证码");
        assertTrue(((TextView) sms.findViewById(R.id.btn_code)).getText().toString().endsWith("秒后可重新发送"));
        typeCode(sms, "securityCode");
        click(sms, R.id.sumbit_old_phone_number);
        Intent next = shadowOf(sms).getNextStartedActivity();
        assertEquals(".activity.ResetPhoneNumberActivity", screen(next));

        // %08d pads the random value to eight digits, so 42 gives 13600000042, an 11-digit number.
        String newMobile = String.format("136%08d", new Random().nextInt(100000000));
        Activity unchecked = Robolectric.buildActivity(ResetPhoneNumberActivity.class).setup().get();
        type(unchecked, R.id.new_phone_number, newMobile);
        click(unchecked, R.id.btn_getcode);
        typeCode(unchecked, "securityCode");
        click(unchecked, R.id.reset_phone_number);
        awaitShown(unchecked, "修改失败，请重试"); // without the old number's code
        Activity reset = Robolectric.buildActivity(ResetPhoneNumberActivity.class, next).setup().get();
        type(reset, R.id.new_phone_number, newMobile);
        click(reset, R.id.btn_getcode);
        type(reset, R.id.security_code, "x");
        click(reset, R.id.reset_phone_number);
        awaitShown(reset, "请填写正确的验证码");
        typeCode(reset, "securityCode");
        // The code was sent for the original new number, so changing the number prefix to 135
        // makes the server refuse it.
        type(reset, R.id.new_phone_number, "135" + newMobile.substring(3)); // edited after the code was sent
        click(reset, R.id.reset_phone_number);
        awaitShown(reset, "修改失败，请重试");
        type(reset, R.id.new_phone_number, newMobile);
        click(reset, R.id.reset_phone_number);
        // Success finishes all four screens, logs the user out, and the new number logs in with
        // the unchanged password.
        TestServer.await(reset::isFinishing);
        assertTrue(sms.isFinishing() && change.isFinishing() && centre.isFinishing());
        assertTrue(!prefs("userInfo").getBoolean("IS_LOGIN", true));
        assertTrue(login(newMobile, "123456"));
    }

    @Test
    public void changeLoginPasswordChecksOldAndRepeat() {
        String mobile = newUser();
        Activity centre = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        Activity a = Robolectric.buildActivity(ChangeLoginPasswordActivity.class).setup().get();
        type(a, R.id.new_password, "abcdef");
        type(a, R.id.again_new_password, "abcdef");
        // An empty old password is refused locally with the "incorrect old password" text.
        click(a, R.id.submit_login_password);
        awaitShown(a, "原密码输入不正确");
        type(a, R.id.old_password, "000000");
        click(a, R.id.submit_login_password);
        awaitShown(a, "修改失败，请重试"); // the server checks the old password
        assertTrue(login(mobile, "123456"));
        type(a, R.id.old_password, "123456");
        // A repeat differing in one character triggers the mismatch message.
        type(a, R.id.again_new_password, "abcdeg");
        click(a, R.id.submit_login_password);
        awaitShown(a, "新密码两次输入不一致");
        type(a, R.id.again_new_password, "abcdef");
        click(a, R.id.submit_login_password);
        // Success closes the centre too and logs out. Only the new password works afterwards.
        TestServer.await(a::isFinishing);
        assertTrue(centre.isFinishing());
        assertTrue(!prefs("userInfo").getBoolean("IS_LOGIN", true));
        assertTrue(login(mobile, "abcdef"));
    }

    @Test
    public void resetLoginPasswordBySmsCode() {
        String mobile = newUser();
        Activity centre = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        // Row 3 of the centre opens the reset screen with extra "type" 1.
        Intent intent = item(centre, R.id.securitycenter_recyclerview, 3);
        assertEquals(1, intent.getIntExtra("type", 0));
        Activity a = Robolectric.buildActivity(ResetLoginPasswordActivity.class, intent).setup().get();
        type(a, R.id.reg_phone, mobile);
        click(a, R.id.btn_login_code);
        TestServer.await(() -> ReflectionHelpers.getField(a, "mSecurityCode") != null);
        String code = ReflectionHelpers.getField(a, "mSecurityCode");
        // Picks a wrong code that is certain to differ from the real one: "0001" when the real
        // code is "0000", otherwise "0000".
        type(a, R.id.security_code, code.equals("0000") ? "0001" : "0000");
        type(a, R.id.confirm_password, "newpass");
        click(a, R.id.reset_login_pwd);
        // A mismatched code is reported as expired.
        awaitShown(a, "验证码已失效");
        type(a, R.id.security_code, code);
        click(a, R.id.reset_login_pwd);
        TestServer.await(a::isFinishing);
        assertTrue(centre.isFinishing());
        assertTrue(login(mobile, "newpass"));
    }

    @Test
    public void resetLoginPasswordRefusesBadForms() {
        // No user or server reply is needed, because each refusal comes from local checks.
        Activity a = Robolectric.buildActivity(ResetLoginPasswordActivity.class).setup().get();
        type(a, R.id.reg_phone, "123");
        click(a, R.id.btn_login_code);
        // The code button checks the phone format on its own with a different message.
        awaitShown(a, "请填写正确的手机号");
        click(a, R.id.reset_login_pwd);
        // Submit checks fields in order: phone format, code present, code of four digits, password
        // present, then password of at least six characters. Each message appears only once the
        // earlier fields pass.
        awaitShown(a, "手机号格式不正确");
        type(a, R.id.reg_phone, "13800000001");
        click(a, R.id.reset_login_pwd);
        awaitShown(a, "验证码不能为空");
        type(a, R.id.security_code, "12");
        click(a, R.id.reset_login_pwd);
        awaitShown(a, "请输入4位数验证码");
        type(a, R.id.security_code, "1234");
        click(a, R.id.reset_login_pwd);
        awaitShown(a, "密码不能为空");
        // Five characters is one short of the six-character minimum.
        type(a, R.id.confirm_password, "12345");
        click(a, R.id.reset_login_pwd);
        awaitShown(a, "密码不能少于6位");
    }

    @Test
    public void paymentAndTransactionPasswordScreens() {
        Activity pay = Robolectric.buildActivity(PaymentPasswordVerificationActivity.class).setup().get();
        // Submitting the payment password screen starts ResetPhoneNumberActivity.
        click(pay, R.id.sumbit_payment_password);
        assertEquals(".activity.ResetPhoneNumberActivity", screen(shadowOf(pay).getNextStartedActivity()));
        // The two transaction password screens are only checked for their titles.
        awaitShown(Robolectric.buildActivity(ChangeTransactionPasswordActivity.class).setup().get(), "修改交易密码");
        awaitShown(Robolectric.buildActivity(ResetTransactionPasswordActivity.class).setup().get(), "重置交易密码");
    }
}
