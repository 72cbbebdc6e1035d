/*
 * Runs MainActivity under Robolectric on a fixed 360 by 640 dp xhdpi screen with native drawing,
 * against the TestServer API. The first test waits for a known text on the opening page, then
 * clicks each bottom tab and waits for that page's text, saving every screen through show(). The
 * second test points the app at a port where nothing listens and waits for the failure text. Both
 * tests read the screen only through texts().
 */
package com.dalvomex.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvomex.MainActivity;
import com.dalvomex.R;
import com.dalvomex.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The start (README): the API stand-in, then MainActivity; prints the texts of each main page and
 * writes its picture to target/start*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void opensMainWithItsPages() throws Exception {
        TestServer.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The page's data arrives after setup() returns, so the test polls the visible texts
        // before it asserts; show() then records and checks that same page.
        TestServer.await(() -> texts(root).contains("员工宝30天"));
        assertTrue(show(root, "start").contains("员工宝30天"));

        int[] tabs = {R.id.main_tab_chat, R.id.main_tab_find, R.id.main_tab_me};
        // Paired with tabs by index: clicking main_tab_find must bring up 附近的人. The screenshots
        // are named start-1 to start-3.
        String[] expected = {"联系人", "附近的人", "检查更新"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            final String text = expected[i];
            TestServer.await(() -> texts(root).contains(text));
            assertTrue(show(root, "start-" + (i + 1)).contains(text));
        }
    }

    @Test
    public void productListsSayWhenTheServerIsDown() throws Exception {
        // Binding port 0 and closing the socket at once gives a local port where nothing listens,
        // so the app's requests to it fail to connect. The property is set before the activity is
        // built.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("dalvomex.server", "http://127.0.0.1:" + socket.getLocalPort());
        try {
            final View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            TestServer.await(() -> texts(root).contains("请求失败"));
            assertTrue(texts(root).contains("请求失败"));
        } finally {
            // Runs even when the wait or the assertion fails, so the server is started again for
            // the tests that follow.
            TestServer.start();
        }
    }

    /** Prints the visible texts and writes the screen to target/name.png. */
    private static List<String> show(View root, String name) throws Exception {
        List<String> texts = texts(root);
        System.out.println(name + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument 100 is ignored. The target folder must
            // already exist, or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view, or one with no area on screen, returns at once without visiting its
        // children, so pages behind other tabs add nothing. Buttons are TextViews, so their labels
        // count too; empty texts do not.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
