package com.dalvomex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one API stand-in (stubs/apiserver) per JVM on a free port, with the system property
 * dalvomex.server pointing the app at it, and a form post for setting up and checking the server's state.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the stand-in once per JVM (the url is kept in a system property, as Robolectric may load this class again) and returns its url. */
    public static synchronized String start() {
        String url = System.getProperty("dalvomex.testserver");
        if (url == null) {
            url = ApiServer.start(0).url();
            System.setProperty("dalvomex.testserver", url);
        }
        System.setProperty("dalvomex.server", url);
        return url;
    }

    /** Posts the form (key, value, key, value...) to path, e.g. "/apiv1/users/login", and returns the parsed answer. */
    public static JsonObject post(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until cond holds (HTTP callbacks come from a worker thread), at most 10 s. */
    public static void await(Callable<Boolean> cond) {
        try {
            for (int i = 0; i < 500 && !cond.call(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the API and stores the user in prefs "userInfo" with IS_LOGIN, as LoginActivity does. */
    public static JsonObject signIn(String mobile, String password) {
        JsonObject answer = post("/apiv1/users/login", "mobile", mobile, "password", password);
        JsonObject user = answer.getAsJsonObject("resData");
        SharedPreferences.Editor edit = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear();
        String[][] keys = {{"uid", "uid"}, {"usernName", "userName"},
                {"cookie", "cookie"}, {"avatar", "avatar"}, {"createTime", "createTime"}, {"osType", "osType"},
                {"status", "status"}, {"nickName", "nick_name"}, {"instroduce", "instroduce"}, {"sex", "sex"},
                {"isBig", "isBig"}, {"birthday", "birthday"}, {"company_id", "company_id"}, {"company", "company"},
                {"name", "name"}, {"id_number", "id_number"}, {"ISPAY", "isPay"}, {"cardName", "cardName"},
                {"card_number", "card_number"}, {"bankCode", "bank_code"}};
        for (String[] key : keys) {
            edit.putString(key[0], user.has(key[1]) ? user.get(key[1]).getAsString() : "");
        }
        edit.putBoolean("IS_LOGIN", true).commit();
        BaseApplication.getUserInfo();
        return user;
    }

    /** The TextView under root showing exactly text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the activity shows text (a snackbar, a field), and fails if it never does. */
    public static void awaitShown(final Activity a, final String text) {
        await(() -> find(a.getWindow().getDecorView(), text) != null);
        assertNotNull(text, find(a.getWindow().getDecorView(), text));
    }
}
