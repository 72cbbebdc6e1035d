/*
 * Robolectric tests of investing: the product lists on the main tabs, product detail, protocol and
 * records, the checks made before investing, and the pay and recharge screens. Helpers register
 * users through the API (newUser, optionally with a verified name), fetch a product bean exactly
 * as the server lists it (product), open the detail screen the way the lists do (detail), and
 * enter an amount then tap invest (invest). Payment tests first see the external payer report that
 * it is unavailable. They then post a success reply into the activity's handler and check the
 * order, the stored card and the server's user record.
 */
package com.dalvomex.invest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.MainActivity;
import com.dalvomex.R;
import com.dalvomex.TestServer;
import com.dalvomex.activity.IDCardAttestActivity;
import com.dalvomex.activity.LoginActivity;
import com.dalvomex.activity.PayActivity;
import com.dalvomex.activity.PayLianActivity;
import com.dalvomex.activity.ProtocolActivity;
import com.dalvomex.activity.RechargeActivity;
import com.dalvomex.activity.RechargeSuccessActivity;
import com.dalvomex.activity.StaffDetailActivity;
import com.dalvomex.activity.StaffRecordActivity;
import com.dalvomex.bean.Staff;
import com.dalvomex.customview.CustomUltimateRecyclerview;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalvomex.TestServer.find;
import static com.dalvomex.TestServer.awaitShown;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    @Before
    public void setUp() {
        // Starts the local test server before each test.
        TestServer.start();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a, Class<?> expected) {
        // Consumes the next started intent and throws if none was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null until an alert dialog has been shown. After that, only the latest one is read.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static SharedPreferences userInfo() {
        // The same preferences file the app keeps the logged-in user in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** a new user registered and logged in through the API, with a verified name when named */
    static String newUser(String name) {
        // %08d pads to eight digits after the 136 prefix, for example 7 becomes 13600000007.
        String mobile = String.format("136%08d", new Random().nextInt(100000000));
        String code = TestServer.post("/apiv1/users/captcha", "mobile", mobile)
                .getAsJsonObject("resData").get("captcha").getAsString();
        TestServer.post("/apiv1/users/reg", "mobile", mobile, "password", "123456", "captcha", code);
        JsonObject user = TestServer.signIn(mobile, "123456");
        if (name != null) {
            TestServer.post("/apiv1/users/verifyid", "uid", user.get("uid").getAsString(),
                    "cookie", user.get("cookie").getAsString(), "name", name, "idNumber", "110101199203041234");
            // Signing in again after verification refreshes the stored login data with the
            // verified name, which the detail and pay screens read.
            TestServer.signIn(mobile, "123456");
        }
        return mobile;
    }

    /** the product as /productlist gives it */
    static Staff.ResData.Products product(String id) {
        // A linear scan by id. The next line converts the server's JSON into the app's own bean
        // class.
        for (JsonElement p : TestServer.post("/apiv1/users/productlist").getAsJsonObject("resData").getAsJsonArray("products")) {
            if (id.equals(p.getAsJsonObject().get("id").getAsString())) return new Gson().fromJson(p, Staff.ResData.Products.class);
        }
        // An unknown id fails the test with that id as the message.
        throw new AssertionError(id);
    }

    /** StaffDetailActivity as the product lists open it */
    static StaffDetailActivity detail(Staff.ResData.Products product, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffDetailActivity.class);
        intent.putExtra("data", product);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(StaffDetailActivity.class, intent).setup().get();
    }

    static void invest(StaffDetailActivity a, String amount) {
        ((EditText) a.findViewById(R.id.et_staffDetail_amount)).setText(amount);
        // No await follows, so callers check the result themselves.
        a.findViewById(R.id.ll_makeMoney).performClick();
    }

    @Test
    public void productListsShowTheirTypeRefreshAndOpenDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter();
        // Each entry lists the names expected on one tab, in order. The first name is the row that
        // gets clicked.
        String[][] shown = {{"员工宝30天"}, {"校园宝90天"}, {"财赢宝·活期", "财赢宝180天"}};
        for (int i = 0; i < 3; i++) {
            final RecyclerView list = ((CustomUltimateRecyclerview) tabs.getItem(i).getView().findViewById(R.id.recyclerView_staff)).mRecyclerView;
            // The lists fill asynchronously after the tab fragments load.
            TestServer.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
            assertEquals(shown[i].length, list.getAdapter().getItemCount());
            for (String name : shown[i]) assertNotNull(name, find(list, name));
            list.getChildAt(0).performClick();
            Intent detail = next(main, StaffDetailActivity.class);
            // The type extra is read back as a serializable Integer, so assertEquals compares it
            // with i as objects.
            assertEquals(i, detail.getSerializableExtra("type"));
            assertEquals(shown[i][0], ((Staff.ResData.Products) detail.getSerializableExtra("data")).getName());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // any refresh begun at open is over
        CustomUltimateRecyclerview schoolList = (CustomUltimateRecyclerview) tabs.getItem(1).getView().findViewById(R.id.recyclerView_staff);
        final RecyclerView school = schoolList.mRecyclerView;
        TestServer.await(() -> school.getChildCount() > 0);
        final String sold = "已售" + (Integer.parseInt(product("2").getProcess()) + 1) + "%";
        newUser(null);
        // The order is written straight to the server under the user newUser just logged in, so
        // only a reload can show it.
        TestServer.post("/apiv1/users/createorder", "uid", BaseApplication.uid, "cookie", BaseApplication.cookie,
                "orderNo", "2-" + BaseApplication.uid + "-20160401000000", "status", "1", "earnings", "6",
                "order_end_dt", "20160630000000", "amount", "2000", "productID", "2", "order_dt", "20160401000000");
        for (int i = 0; i < 3; i++) { // a pull (its scroll animation can't run on the paused clock) empties and reloads each list
            CustomUltimateRecyclerview pulled = (CustomUltimateRecyclerview) tabs.getItem(i).getView().findViewById(R.id.recyclerView_staff);
            final RecyclerView list = pulled.mRecyclerView;
            ((PtrHandler) ReflectionHelpers.getField(pulled.mPtrFrameLayout, "mPtrHandler")).onRefreshBegin(pulled.mPtrFrameLayout);
            // Runs queued main-thread tasks one at a time, at most 1000, until the pull has
            // emptied the adapter.
            for (int t = 0; t < 1000 && list.getAdapter().getItemCount() > 0; t++) shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(null, list.findViewHolderForAdapterPosition(0)); // the list knows its rows are gone
            final int rows = shown[i].length;
            // The list must refill to its original row count.
            TestServer.await(() -> list.getChildCount() == rows);
        }
        // After the reload, the school list shows the percentage that includes the new order.
        TestServer.await(() -> find(school, sold) != null);
        assertNotNull(sold, find(school, sold));
    }

    @Test
    public void detailShowsProductProtocolAndRecords() {
        Staff.ResData.Products p = product("1");
        StaffDetailActivity a = detail(p, 0);
        assertEquals("员工宝详情", text(a, R.id.tv_toolbar));
        assertEquals("员工宝30天", text(a, R.id.tv_invesDetail_name));
        assertEquals("8", text(a, R.id.tv_investmentDetalis_income));
        assertEquals("30天", text(a, R.id.tv_investmentDetalis_period));
        int process = Integer.parseInt(p.getProcess());
        // Product 1 totals 500000, with each percent worth 5000. For example, process 20 shows
        // "400000 / 500000".
        assertEquals((500000 - 5000 * process) + " / 500000", text(a, R.id.tv_investmentDetalis_total));
        // The circle's value must equal the raw process percentage.
        assertEquals(process, (int) ReflectionHelpers.getField(a.findViewById(R.id.circleProcess), "mProcessValue"));

        a.findViewById(R.id.tv_investment_protocol).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, next(a, ProtocolActivity.class)).setup().get();
        assertEquals("员工宝投资协议", text(protocol, R.id.tv_toolbar));
        assertTrue(text(protocol, R.id.tv_protocol_content).startsWith("员工宝投资协议"));

        a.findViewById(R.id.rl_investmentDetalis_record).performClick();
        final StaffRecordActivity record = Robolectric.buildActivity(StaffRecordActivity.class, next(a, StaffRecordActivity.class)).setup().get();
        // The "next record" control is tapped before the list is checked.
        record.findViewById(R.id.investment_details_next_record).performClick();
        final RecyclerView list = ((CustomUltimateRecyclerview) record.findViewById(R.id.investment_record_recyclerview)).mRecyclerView;
        TestServer.await(() -> list.getAdapter() != null);
        int orders = TestServer.post("/apiv1/users/productorderlist", "productID", "1")
                .getAsJsonObject("resData").getAsJsonArray("products").size();
        // The record count must match the server's order list for product 1.
        assertEquals(orders, list.getAdapter().getItemCount());
        assertNotNull(find(list, "5000元"));
        assertNotNull(find(list, "2016-03-05"));
        assertNotNull(find(list, "张三"));
    }

    @Test
    public void investAsksLoginThenIdThenOpensPay() {
        StaffDetailActivity a = detail(product("2"), 1);
        // Type 1 products show the school product's protocol name.
        assertEquals("《校园宝投资协议》", text(a, R.id.tv_investment_protocol));
        ((RadioButton) a.findViewById(R.id.radio_protocol)).setChecked(true);
        // The protocol is agreed to, and no one is logged in, so investing opens LoginActivity.
        invest(a, "300");
        next(a, LoginActivity.class);
        newUser(null);
        // Logged in but not verified, the same tap opens IDCardAttestActivity.
        invest(a, "300");
        next(a, IDCardAttestActivity.class);
        newUser("钱七");
        // Once verified, PayActivity gets the amount and product fields as string extras, with
        // days both as a label and as a plain number.
        invest(a, "300");
        Intent pay = next(a, PayActivity.class);
        assertEquals("300", pay.getStringExtra("money"));
        assertEquals("2", pay.getStringExtra("id"));
        assertEquals("6", pay.getStringExtra("earnings"));
        assertEquals("90天", pay.getStringExtra("days"));
        assertEquals("90", pay.getStringExtra("days_num"));
    }

    @Test
    public void investRefusesOtherCompanyAndBadAmounts() {
        newUser("孙八");
        StaffDetailActivity staff = detail(product("1"), 0);
        // A verified user who is not in product 1's company is refused.
        invest(staff, "300");
        awaitShown(staff, "该产品只限本企业员工购买");
        Staff.ResData.Products p = product("2");
        StaffDetailActivity a = detail(p, 1);
        invest(a, "99");
        awaitShown(a, "最低投资金额100元");
        // The remaining amount is 200000 minus 2000 per sold percent. For example, process 10
        // leaves 180000, so 180001 is one over.
        invest(a, String.valueOf(200000 - 2000 * Integer.parseInt(p.getProcess()) + 1));
        awaitShown(a, "输入金额不能大于剩余投资金额");
        // A valid amount still needs the protocol agreed.
        invest(a, "100");
        awaitShown(a, "请选择并同意投资协议");
        // None of the refused attempts started a screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void payLooksUpBankAndPaysThroughPayer() {
        String mobile = newUser("周九");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("money", "200").putExtra("id", "2").putExtra("earnings", "6")
                .putExtra("days", "90天").putExtra("days_num", "90");
        final PayActivity a = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The verified name is split over two views and masked to its first character plus a star.
        assertEquals("周*", text(a, R.id.tv_pay_provinceName) + text(a, R.id.tv_pay_provinceName_right));
        // The 18-digit number shows its first six digits, eight stars and its last four.
        assertEquals("110101********1234", idShown(a));
        assertEquals("200", text(a, R.id.tv_pay_money));
        a.findViewById(R.id.btn_pay_detail).performClick();
        awaitShown(a, "请选择银行卡名称");
        ((EditText) a.findViewById(R.id.et_pay_cardNumber)).setText("6228481234567890123");
        // Typing a card number triggers a bank-name lookup that fills the name view
        // asynchronously.
        TestServer.await(() -> "中国农业银行".equals(text(a, R.id.tv_pay_cardName)));
        ((EditText) a.findViewById(R.id.et_pay_cardNumber)).setText("");
        // With the number cleared, the missing number is reported.
        a.findViewById(R.id.btn_pay_detail).performClick();
        awaitShown(a, "请输入银行卡号");
        ((EditText) a.findViewById(R.id.et_pay_cardNumber)).setText("6228481234567890123");

        // With a card entered, paying reaches the external payer, which reports itself unavailable
        // in the test environment.
        a.findViewById(R.id.btn_pay_detail).performClick();
        TestServer.await(() -> dialogMessage() != null);
        assertEquals("未支付：支付服务不可用", dialogMessage());

        Handler handler = ReflectionHelpers.getField(a, "mHandler");
        // Posts a payer reply as message what 1 with a JSON body to the activity's handler,
        // standing in for the external result.
        handler.obtainMessage(1, "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}").sendToTarget();
        JsonObject user = TestServer.post("/apiv1/users/login", "mobile", mobile, "password", "123456").getAsJsonObject("resData");
        final String[] session = {user.get("uid").getAsString(), user.get("cookie").getAsString()};
        // The order is created asynchronously after the reply, so its appearance on the server is
        // polled.
        TestServer.await(() -> TestServer.post("/apiv1/users/myorderlist", "uid", session[0], "cookie", session[1])
                .getAsJsonObject("resData").getAsJsonArray("orders").size() > 0);
        assertEquals("支付成功", dialogMessage());
        JsonObject order = TestServer.post("/apiv1/users/myorderlist", "uid", session[0], "cookie", session[1])
                .getAsJsonObject("resData").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("2", order.get("product_id").getAsString());
        assertEquals("200", order.get("amount").getAsString());
        // A successful payment stores the card number and bank name in preferences.
        assertEquals("6228481234567890123", userInfo().getString("card_number", ""));
        assertEquals("中国农业银行", userInfo().getString("cardName", ""));
        // The card is also saved to the user record on the server, in a separate asynchronous
        // step.
        TestServer.await(() -> TestServer.post("/apiv1/users/login", "mobile", mobile, "password", "123456")
                .getAsJsonObject("resData").get("card_number").getAsString().length() > 0);
        assertEquals("6228481234567890123", TestServer.post("/apiv1/users/login", "mobile", mobile, "password", "123456")
                .getAsJsonObject("resData").get("card_number").getAsString());
        userInfo().edit().putString("id_number", "110101920304123").commit(); // an old 15-digit number
        // Reloads the app's static user fields from preferences so that the next PayActivity reads
        // the shortened number.
        BaseApplication.getUserInfo();
        // The 15-digit number keeps the same shape: six digits, eight stars, then its last four.
        assertEquals("110101********4123", idShown(Robolectric.buildActivity(PayActivity.class, intent).setup().get()));
    }

    static String idShown(Activity a) {
        // The masked number is split across three views and joined here.
        return text(a, R.id.tv_pay_provinceNumber) + text(a, R.id.tv_pay_provinceNumber_center) + text(a, R.id.tv_pay_provinceNumber_right);
    }

    @Test
    public void rechargeGoesThroughPayer() {
        newUser("吴十");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Unlike the pay screen, recharge shows the verified name in full.
        assertEquals("吴十", text(a, R.id.tv_recharge_provinceName));
        a.findViewById(R.id.btn_recharge).performClick();
        awaitShown(a, "请输入银行卡号");
        ((EditText) a.findViewById(R.id.et_recharge_cardNumber)).setText("6222021234567890123");
        ((EditText) a.findViewById(R.id.et_recharge_money)).setText("500");
        // Card number and amount are entered, so recharge reaches the unavailable payer.
        a.findViewById(R.id.btn_recharge).performClick();
        TestServer.await(() -> dialogMessage() != null);
        assertEquals("未支付：支付服务不可用", dialogMessage());

        PayLianActivity lian = Robolectric.buildActivity(PayLianActivity.class).setup().get();
        lian.findViewById(R.id.btn_pay).performClick();
        // The pay button on PayLianActivity opens the recharge success screen directly.
        RechargeSuccessActivity done = Robolectric.buildActivity(RechargeSuccessActivity.class, next(lian, RechargeSuccessActivity.class)).setup().get();
        assertEquals("充值成功", text(done, R.id.tv_toolbar));
    }
}
