/*
 * Application subclass that, when the process starts, saves the application context and loads the
 * signed-in user's profile from the "userInfo" preferences into public static fields. It then sets
 * up the process-wide Universal Image Loader and starts RongIM, but only in the main process or
 * the push process. Other screens read these static fields, such as uid and cookie for request
 * parameters. They also call the static helpers for navigation, snackbars and the shared NetUtils
 * instance. getUserInfo needs mContext, so it works only after onCreate has assigned it, and
 * calling it again reloads the fields from whatever the preferences last hold.
 */
package com.dalvomex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.dalvomex.utils.Constants;
import com.dalvomex.utils.NetUtils;

import io.rong.imkit.RongIM;

import java.io.File;

public class BaseApplication extends Application {

    /**
     * Set once in onCreate; until then getContext returns null and getUserInfo cannot open the
     * preferences.
     */
    private static Context mContext;
    public static boolean isLoadingPic = true;
    public static boolean isEditInfo;

    public static String uid;
    public static String usernName;
    public static String resDataPassword;//登录密码
    public static String cookie;
    public static String avatar;
    public static String createTime;
    public static String osType;
    public static String status;
    public static String nickName;
    public static String instroduce;

    public static String sex; //性别
    public static String isBig;
    public static String birthday;
    public static String company_id;
    public static String company;
    public static String name;
    public static String id_number;
    public static String cardName;
    public static String card_number;
    public static String bankCode;
    public static String isPay;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Runs before the image-loader and IM setup, so the static profile fields are filled
        // before any activity starts.
        getUserInfo();

        // FIFO work queue, thread priority NORM_PRIORITY 5 minus 2 = 3, one cached size per image
        // in memory, and a disk cache in Constants.IMAGE_CACHE_DIR capped at 20 * 1024 * 1024 =
        // 20,971,520 bytes and 150 files, each named by an MD5 hash.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)//设置图片下载和显示的工作队列排序
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(new File(Constants.IMAGE_CACHE_DIR)))
                .discCacheSize(20 * 1024 * 1024) //设置最大缓存
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(150)//设置缓存文件数量
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        // Sets up the singleton that every other ImageLoader.getInstance() call in the app shares.
        ImageLoader.getInstance().init(configuration);


        // Application.onCreate runs in every process of the app, so the IM SDK starts only when
        // the current process name equals the package name or "io.rong.push"; if getCurProcessName
        // returns null, both tests are false and init is skipped.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {

            /**
             *  初始化融云
             */
            RongIM.init(this);
        }
    }

    /**
     * Copies each stored value into its static field, using "" for a missing key and false for
     * isEditInfo; isPay is read from the key "ISPAY", while every other key matches its field
     * name.
     */
    public static void getUserInfo(){
        SharedPreferences sp=mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid=sp.getString("uid","");
        usernName=sp.getString("usernName","");
        resDataPassword=sp.getString("resDataPassword","");// 登录密码
        cookie=sp.getString("cookie","");
        avatar=sp.getString("avatar",""); //用户头像
        createTime=sp.getString("createTime","");
        osType=sp.getString("osType","");
        status=sp.getString("status","");
        nickName=sp.getString("nickName","");//用户昵称
        instroduce=sp.getString("instroduce","");
        sex=sp.getString("sex","");//性别
        isBig=sp.getString("isBig","");
        birthday=sp.getString("birthday","");
        company_id=sp.getString("company_id","");
        company=sp.getString("company","");
        name=sp.getString("name","");
        id_number=sp.getString("id_number","");
        isPay=sp.getString("ISPAY","");
        cardName=sp.getString("cardName","");
        card_number=sp.getString("card_number","");
        bankCode=sp.getString("bankCode","");
        isEditInfo=sp.getBoolean("isEditInfo",false);
    }

    public static Context getContext(){

        return mContext;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Gives callers the shared NetUtils singleton, which the screens use to post requests.
     */
    public static NetUtils getNetUtils() {
        return NetUtils.getInstance();
    }

    //跳转activity
    public static void goIntent(Context context, Class clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    //SnackBar的提示框
    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message
                , Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Finds this process's name by matching the current pid against the running app processes, and
     * returns null when no entry has that pid.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

}
