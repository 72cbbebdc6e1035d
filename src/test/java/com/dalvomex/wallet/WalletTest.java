/*
 * Robolectric tests for the wallet, withdrawal, bank card, order and ranking screens, run against
 * the server that TestServer starts before each test. Tests that need a user create a fresh one
 * through the server API with newUser(). That method leaves the session cookie in a field, and
 * order() and the direct balance queries reuse it, so those calls must come after newUser().
 * Screens are built with Robolectric, driven by clicks and waited on with TestServer.await(),
 * because their data arrives asynchronously. Results are checked both on screen and by asking the
 * server for the user's balances afterwards.
 */
package com.dalvomex.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.TestServer;
import com.dalvomex.activity.AddBankcardActivity;
import com.dalvomex.activity.HaveBankcardActivity;
import com.dalvomex.activity.MyOrderActivity;
import com.dalvomex.activity.MyWalletActivity;
import com.dalvomex.activity.NoBankcardActivity;
import com.dalvomex.activity.OrderDetailsActivity;
import com.dalvomex.activity.SecurityCenterActivity;
import com.dalvomex.activity.TransactionActivity;
import com.dalvomex.activity.WealthDiggActivity;
import com.dalvomex.activity.WithdrawActivity;
import com.dalvomex.bean.MyOrderBean;
import com.dalvomex.customview.MyProgressDialog;
import com.dalvomex.customview.NormalDialog;
import com.dalvomex.customview.UltimateRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalvomex.TestServer.find;
import static com.dalvomex.TestServer.awaitShown;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * A 19-digit card number. The tests expect the screens to show it as 中国工商银行.
     */
    static final String ICBC_CARD = "6222020200000000000";
    /**
     * Session cookie of the user most recently created by newUser(). Each call replaces it, and
     * order() and the totalpay queries act for that user.
     */
    String cookie;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** a new user through the server API, logged in as the app stores it, with a card and a withdrawable balance */
    void newUser(String card, String totalPay, String earningPay) {
        String mobile = String.format("136%08d", new Random().nextInt(100000000));
        // The code comes back in the captcha answer itself, so reg can be called with it straight
        // away for the same mobile.
        String code = TestServer.post("/apiv1/users/captcha", "mobile", mobile)
                .getAsJsonObject("resData").get("captcha").getAsString();
        // The cookie is read from the top level of the reg answer, not from resData.
        cookie = TestServer.post("/apiv1/users/reg", "mobile", mobile, "password", "123456", "captcha", code)
                .get("cookie").getAsString();
        // A null card skips binding and leaves the user with no card number, which the
        // missing-card withdrawal check needs.
        if (card != null) TestServer.post("/apiv1/users/updatecardno", "cookie", cookie, "cardNo", card);
        // Balances are set directly, as decimal strings such as "5.5".
        TestServer.post("/apiv1/users/updatetotalpay", "cookie", cookie, "totalPay", totalPay, "earningPay", earningPay);
        TestServer.signIn(mobile, "123456");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** opens the wheel behind the clicked field, taps row index and confirms */
    static void pick(Activity a, int field, int index) {
        // Kept so the wait below can tell a newly opened dialog from one shown earlier, because
        // getLatestDialog() keeps returning the last dialog.
        final Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(field).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheel's first child holds its rows. The code treats the first three rows as lying
        // before the first choice, so index 0 taps child 3.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.wheel_provinec)).getChildAt(0);
        rows.getChildAt(3 + index).performClick();
        // The positive button confirms the tapped row; callers read the field's text right after.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    WithdrawActivity openWithdraw(String amount) {
        final WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra("mAmount", amount)).setup().get();
        // Waits until the progress dialog is gone. When BaseApplication.card_number holds a card,
        // it also waits until the bank name is filled in; with no card, it waits only for the
        // dialog.
        TestServer.await(() -> MyProgressDialog.customProgress == null
                && (BaseApplication.card_number.isEmpty() || !text(a, R.id.tv_withdraw_cardName).isEmpty()));
        return a;
    }

    @Test
    public void withdrawPicksBranchAndPaysOut() {
        // 100 in principal and 5.5 in earnings, so the wallet offers 100 + 5.5 = 105.5 for
        // withdrawal, as walletShowsBalancesAndOpensItsItems also asserts.
        newUser(ICBC_CARD, "100", "5.5");
        // Runs from 2016-01-01 to 2016-06-29, a span of 180 days that ended long ago, so the order
        // can be redeemed later in this test.
        order("3", "1000", "20160101090000", "20160629090000");
        ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
        final MyWalletActivity w = wallet.get();
        TestServer.await(() -> "5.5".equals(text(w, R.id.tv_wallet_allIncome)));
        RecyclerView items = (RecyclerView) w.findViewById(R.id.wallet_recyclerview);
        // Row 0 is the withdraw item; its intent carries the mAmount that the wallet computed.
        items.getChildAt(0).performClick();
        WithdrawActivity a = openWithdraw(shadowOf(w).getNextStartedActivity().getStringExtra("mAmount"));
        assertEquals("中国工商银行", text(a, R.id.tv_withdraw_cardName));
        // The picks depend on the order of the wheel rows: province row 0, city row 1 and branch
        // row 2 must give the names asserted.
        pick(a, R.id.el_with_province, 0);
        assertEquals("广东省", text(a, R.id.tv_with_province));
        pick(a, R.id.el_with_city, 1);
        assertEquals("深圳市", text(a, R.id.tv_with_city));
        pick(a, R.id.el_with_bankName, 2);
        assertEquals("中国工商银行深圳市解放路支行", text(a, R.id.tv_with_bankName));
        a.findViewById(R.id.btn_withdaw).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提现成功,请注意查询"));
        // Withdrawing the whole 105.5 must empty both balances on the server: the 5.5 of earnings
        // covers part of it and the remaining 100 comes out of total_pay.
        JsonObject total = TestServer.post("/apiv1/users/totalpay", "cookie", cookie)
                .getAsJsonArray("resData").get(0).getAsJsonObject();
        assertEquals("0", total.get("total_pay").getAsString());
        assertEquals("0", total.get("earning_pay").getAsString());

        // Takes the wallet through pause and restart so that resuming reloads it from the server.
        // The display then reads 0.0, a double, rather than the server's "0".
        wallet.pause().stop().restart().start().resume();
        TestServer.await(() -> "0.0".equals(text(w, R.id.tv_wallet_allIncome)));
        items.getChildAt(2).performClick();
        // Built from the intent the wallet started, so the order screen gets the extras the wallet
        // passed.
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                shadowOf(w).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview);
        TestServer.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btn_redemption).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        total = TestServer.post("/apiv1/users/totalpay", "cookie", cookie).getAsJsonArray("resData").get(0).getAsJsonObject();
        assertEquals("1000", total.get("total_pay").getAsString());
        // These are the same balances that myOrdersRedeemAMaturedOrderOnly expects: the 1000
        // principal comes back into the emptied total, and the earnings become the order's
        // interest.
        assertEquals("34.52", total.get("earning_pay").getAsString());
    }

    @Test
    public void withdrawRefusesMissingCardSmallAmountMissingChoiceAndOverdraft() {
        // No card and zero balances: the first withdrawal is refused for having no money, before
        // any branch is chosen.
        newUser(null, "0", "0");
        WithdrawActivity a = openWithdraw("5");
        a.findViewById(R.id.btn_withdaw).performClick();
        awaitShown(a, "你还没有赚钱哦，请先购买产品再提现");

        // A second user replaces the cookie and the sign-in for the rest of the test. This user
        // has a card and 3 in total_pay.
        newUser(ICBC_CARD, "3", "0");
        // 0.5 is turned away on the screen with 可提现金额不足. The 8 below passes the screen's checks
        // and is refused only for exceeding the balance.
        a = openWithdraw("0.5");
        a.findViewById(R.id.btn_withdaw).performClick();
        awaitShown(a, "可提现金额不足");
        a = openWithdraw("8");
        // The checks come in the order the form needs: city before province, then an empty
        // province, then a missing branch.
        a.findViewById(R.id.el_with_city).performClick();
        awaitShown(a, "请先选择省份");
        a.findViewById(R.id.btn_withdaw).performClick();
        awaitShown(a, "请选择开户行所在省");
        pick(a, R.id.el_with_province, 1);
        pick(a, R.id.el_with_city, 0);
        a.findViewById(R.id.btn_withdaw).performClick();
        awaitShown(a, "请选择开户行支行名称");
        pick(a, R.id.el_with_bankName, 0);
        a.findViewById(R.id.btn_withdaw).performClick();
        // 8 is more than the total of 3 plus earnings of 0, so 账户余额不足 comes back and nothing is
        // taken, as the next assertion confirms.
        awaitShown(a, "账户余额不足");
        assertEquals("3", TestServer.post("/apiv1/users/totalpay", "cookie", cookie)
                .getAsJsonArray("resData").get(0).getAsJsonObject().get("total_pay").getAsString());
    }

    @Test
    public void withdrawPhoneItemOffersTheCall() {
        newUser(null, "0", "0");
        WithdrawActivity a = openWithdraw("0");
        // The sheet opens synchronously, so the test reads it without waiting.
        a.findViewById(R.id.tv_with_telephone).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(find(sheet.getWindow().getDecorView(), "是否拨打客户服务热线"));
        find(sheet.getWindow().getDecorView(), "是").performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL places the call directly instead of opening the dialer, and pressing 是 must
        // also close the sheet.
        assertEquals("tel:02100000000", call.getDataString());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void bankCardScreensShowTheStoredCard() {
        newUser(ICBC_CARD, "0", "0");
        final NoBankcardActivity a = Robolectric.buildActivity(NoBankcardActivity.class).setup().get();
        // The stored card number is there right after setup; only the bank name below needs a
        // wait.
        assertEquals(ICBC_CARD, text(a, R.id.tv_bank_card));
        awaitShown(a, "中国工商银行");
        assertEquals("我的银行卡", text(a, R.id.tv_toolbar));
        AddBankcardActivity add = Robolectric.buildActivity(AddBankcardActivity.class).setup().get();
        assertEquals("绑定银行卡", text(add, R.id.tv_toolbar));
        assertNotNull(add.findViewById(R.id.idcard_number));
        HaveBankcardActivity have = Robolectric.buildActivity(HaveBankcardActivity.class).setup().get();
        assertEquals("我的银行卡", text(have, R.id.tv_toolbar));
        assertEquals(0, ((RecyclerView) have.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void wealthRankingListsBothTabs() {
        WealthDiggActivity a = Robolectric.buildActivity(WealthDiggActivity.class).setup().get();
        // The expected texts come from the server's own ranking answers, so the test accepts
        // whatever the seeded data ranks first.
        JsonArray earn = TestServer.post("/apiv1/users/earnsort").getAsJsonObject("resData").getAsJsonArray("mystatus");
        JsonArray award = TestServer.post("/apiv1/users/awardsort").getAsJsonObject("resData").getAsJsonArray("mystatus");
        // Each tab's first row shows its figure in the form 收益 X元 or 奖励 X元.
        awaitShown(a, "收益 " + earn.get(0).getAsJsonObject().get("earnings").getAsString() + "元");
        awaitShown(a, "奖励 " + award.get(0).getAsJsonObject().get("award").getAsString() + "元");
    }

    /** an order of the signed-in user through the server API */
    void order(String product, String amount, String dt, String end) {
        // The order number joins product, cookie and start time, so two orders of one user differ
        // as long as their product or start time differs.
        TestServer.post("/apiv1/users/createorder", "cookie", cookie, "productID", product, "amount", amount,
                "orderNo", product + "-" + cookie + "-" + dt, "order_dt", dt, "order_end_dt", end);
    }

    @Test
    public void walletShowsBalancesAndOpensItsItems() {
        // The assertions below expect a dot, so they fail if the app formats money with the
        // default locale.
        Locale.setDefault(Locale.GERMANY); // a comma decimal separator
        newUser(ICBC_CARD, "100", "5.5");
        // Ends in 2099, so the order is still running.
        order("3", "1000", "20160101090000", "20990101090000");
        final MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The field reads "0" until the server's answer is shown.
        TestServer.await(() -> !"0".equals(text(a, R.id.tv_wallet_allIncome)));
        // 1105.5 matches 100 + 5.5 plus the 1000 order; 105.5 leaves the order out.
        assertEquals("1105.5", text(a, R.id.tv_wallet_amonut));
        assertEquals("105.5", text(a, R.id.tv_wallet_todayIncome));
        assertEquals("5.5", text(a, R.id.tv_wallet_allIncome));
        RecyclerView items = (RecyclerView) a.findViewById(R.id.wallet_recyclerview);
        // Indexed like the wallet's rows: clicking row i must start opens[i].
        Class<?>[] opens = {WithdrawActivity.class, NoBankcardActivity.class, MyOrderActivity.class, SecurityCenterActivity.class};
        for (int i = 0; i < opens.length; i++) {
            items.getChildAt(i).performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            // Withdraw receives 105.5, the sum of both balances; the order list receives the
            // earnings alone.
            if (i == 0) assertEquals("105.5", started.getStringExtra("mAmount"));
            if (i == 2) assertEquals("5.5", started.getStringExtra("earning_pay"));
        }
    }

    @Test
    public void myOrdersRedeemAMaturedOrderOnly() {
        newUser(ICBC_CARD, "0", "0");
        // Product 3's order ended on 2016-06-29 and product 2's runs to 2099. Orders are listed
        // with the latest start first, so the 2016 order is row 0 and the 2015 order is row 1.
        order("3", "1000", "20160101090000", "20160629090000");
        order("2", "500", "20151001090000", "20990101090000");
        final MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("totalPay", "0.0").putExtra("earning_pay", "0.0")).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        // Both rows must be laid out before their buttons are clicked.
        TestServer.await(() -> list.getChildCount() == 2);
        assertEquals("财赢宝180天", ((TextView) list.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        // Row 1 has not matured, so redeeming it is refused.
        list.getChildAt(1).findViewById(R.id.btn_redemption).performClick();
        awaitShown(a, "订单未到期，无法赎回");
        list.getChildAt(0).findViewById(R.id.btn_redemption).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赎回成功"));
        JsonObject total = TestServer.post("/apiv1/users/totalpay", "cookie", cookie)
                .getAsJsonArray("resData").get(0).getAsJsonObject();
        assertEquals("1000", total.get("total_pay").getAsString());
        assertEquals("34.52", total.get("earning_pay").getAsString()); // 1000 x 7% x 180/365
        // After a redemption, the row's button reads 已赎回 and a second press is refused.
        TestServer.await(() -> "已赎回".equals(((TextView) list.getChildAt(0).findViewById(R.id.btn_redemption)).getText().toString()));
        list.getChildAt(0).findViewById(R.id.btn_redemption).performClick();
        awaitShown(a, "此订单已赎回");

        // Overwrites the stored cookie with a value the server does not know, so the next order
        // list request fails and the list must stay empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("cookie", "expired").commit();
        final MyOrderActivity expired = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("totalPay", "0.0").putExtra("earning_pay", "0.0")).setup().get();
        final long shown = System.currentTimeMillis();
        TestServer.await(() -> System.currentTimeMillis() - shown > 1000); // the failed answer comes and is borne
        assertEquals(0, ((RecyclerView) expired.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void orderDetailsShowTheOrderAtThePositionWithItsProduct() {
        // Gson reads this lenient JSON, which has unquoted names and single quotes.
        MyOrderBean orders = new Gson().fromJson("{status:success,resData:{orders:["
                + "{order_no:'1-a',product_id:'1',order_dt:'20160101090000',amount:'300'},"
                + "{order_no:'2-b',product_id:'2',order_dt:'20160305093000',amount:'5000'}]}}", MyOrderBean.class);
        ArrayList<HashMap<String, Object>> products = new ArrayList<HashMap<String, Object>>();
        for (String id : new String[]{"1", "2"}) {
            HashMap<String, Object> p = new HashMap<String, Object>();
            p.put("id", id);
            p.put("name", "员工宝" + id);
            p.put("earnings", "8");
            p.put("days", id + "0天");
            products.add(p);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderData", orders);
        bundle.putSerializable("products", products);
        // Position 1 selects the second order, 2-b, whose product_id 2 must be matched to the
        // second product map.
        Intent intent = new Intent().putExtra("bundle", bundle).putExtra("com.dalvomex.android_intent.position", 1);
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        assertEquals("2-b", text(a, R.id.order_number));
        // order_dt 20160305093000 is shown as its date only, 2016-03-05.
        assertEquals("2016-03-05", text(a, R.id.order_dt));
        assertEquals("员工宝2", text(a, R.id.order_project));
        assertEquals("5000元", text(a, R.id.order_amountrs));
        // Rate and duration come from the product map: earnings 8 shows as 8%, and days shows as
        // given, 20天.
        assertEquals("8%", text(a, R.id.order_rate));
        assertEquals("20天", text(a, R.id.order_time));
    }

    @Test
    public void transactionsListTheirRows() {
        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // The rows sit in UltimateRecyclerView's inner mRecyclerView. No server data is awaited;
        // the 15 rows are there right after setup.
        RecyclerView list = ((UltimateRecyclerView) a.findViewById(R.id.recyclerView_transaction)).mRecyclerView;
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("充值", ((TextView) list.getChildAt(0).findViewById(R.id.tv_transaction_type)).getText().toString());
        assertEquals("交易记录", text(a, R.id.tv_toolbar));
    }
}
