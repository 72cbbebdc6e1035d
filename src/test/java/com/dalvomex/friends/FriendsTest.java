package com.dalvomex.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.activity.CenterAboutActivity;
import com.dalvomex.activity.MyRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** the TextView under root showing exactly text, or null */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView shown(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    /** clicks an item of the latest action sheet and returns the activity it started */
    static Intent sheet(Activity activity, int item, String choice) {
        activity.findViewById(item).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsWechatNoticeCallAndForum() {
        Activity about = Robolectric.buildActivity(CenterAboutActivity.class).setup().get();
        about.findViewById(R.id.weixin_item).performClick();
        assertNotNull(shown(about, "请先安装微信客户端"));
        Intent call = sheet(about, R.id.phone_item, "是");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02100000000", call.getDataString());
        Intent forum = sheet(about, R.id.discuz_item, "是");
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("http://forum.example/portal.php", forum.getDataString());
    }

    @Test
    public void offlineBroadcastShowsNoNetworkNotice() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，没有网络哦", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(cm).setActiveNetworkInfo(online);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void recommendListsInvitedPeople() {
        Activity recommend = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        assertNotNull(shown(recommend, "张三"));
        assertNotNull(shown(recommend, "180****0003"));
    }
}
