/*
 * Finds users near the device. onCreate starts a single location request. The listener stores
 * latitude and lontitude in fields and, on a usable fix, uploads them from a new thread. When the
 * upload succeeds, initData posts the same coordinates to the nearby search and fills the
 * RecyclerView with an adapter built from the response. Both requests read the coordinate fields
 * written by the listener, and onStop stops the location client.
 */
package com.dalvomex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.NearbyPeopleAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.NearbyPeopleBean;
import com.dalvomex.bean.UploadNearbyBean;
import com.dalvomex.refresh.DividerItemDecoration;
import com.dalvomex.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearbyPeopleActivity extends BaseActivity {

    private TextView mToolbar;
    private RecyclerView mRecyclerView;
    private NearbyPeopleAdapter mAdapter;


    /**
     * Created in onCreate with the application context, configured, started there, and stopped in
     * onStop.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    private List uidList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_people);

        // -----------location config ------------
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        // The options need the client created on the line above. The listener is registered before
        // start so the first result is delivered to it.
        initLocation();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();

        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initView() {
        mToolbar.setText("附近的人");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No adapter is set here; initData creates one when the nearby response arrives.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
    }

    /**
     * 通过上传坐标获取信息
     */
    private void initData() {
        // This request takes uid and cookie from the "userInfo" preferences, while
        // UploadCoordinates takes them from BaseApplication.
        SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        String cookie = sp.getString("cookie", "");
        String[] keys = {"uid", "cookie", "lat", "lng"};
        // Coordinates are sent as text such as "39.9". The fields stay 0.0 until a location result
        // arrives.
        String[] value = {uid, cookie, latitude + "", lontitude + ""};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String json = ParseJsonUtils.parseJson(result);
                Gson gson = new Gson();
                final NearbyPeopleBean nearbyPeopleData = gson.fromJson(json, NearbyPeopleBean.class);
                // On a non-success status, the list keeps whatever adapter it had before.
                if ("success".equals(nearbyPeopleData.getStatus())) {
                    // Each user becomes a map with six keys. A null user list leaves this list
                    // empty.
                    ArrayList<HashMap<String, Object>> users1 = new ArrayList<>();
                    if (nearbyPeopleData.getResData().getUsers() != null) {
                        for (int i = 0; i < nearbyPeopleData.getResData().getUsers().size(); i++) {
                            HashMap<String, Object> user = new HashMap<String, Object>();
                            user.put("uid", nearbyPeopleData.getResData().getUsers().get(i).getUid());
                            user.put("avatar", nearbyPeopleData.getResData().getUsers().get(i).getAvatar());
                            user.put("nick_name", nearbyPeopleData.getResData().getUsers().get(i).getNick_name());
                            user.put("instroduce", nearbyPeopleData.getResData().getUsers().get(i).getInstroduce());
                            user.put("sex", nearbyPeopleData.getResData().getUsers().get(i).getSex());
                            user.put("isBig", nearbyPeopleData.getResData().getUsers().get(i).getIsBig());
                            users1.add(user);
                        }
                    }
                    // Each nearby entry contributes a map holding only the uid taken from its obj.
                    // A null list leaves this empty.
                    ArrayList<HashMap<String, Object>> nearbys = new ArrayList<>();
                    if (nearbyPeopleData.getResData().getNearby() != null) {
                        for (int i = 0; i < nearbyPeopleData.getResData().getNearby().size(); i++) {
                            HashMap<String, Object> nearby1 = new HashMap<String, Object>();
                            nearby1.put("uid", nearbyPeopleData.getResData().getNearby().get(i).getObj().getUid());
                            nearbys.add(nearby1);
                        }
                    }
                    // A new adapter is created for every response and replaces the previous one.
                    mAdapter = new NearbyPeopleAdapter(NearbyPeopleActivity.this ,nearbyPeopleData,users1,nearbys);
                    mRecyclerView.setAdapter(mAdapter);
                    // Row clicks are accepted but have no effect.
                    mAdapter.setOnItemClickLitener(new NearbyPeopleAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                        }
                    });

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/discover/findnearby", parms,
                callBack);
    }


    /**
     * 停止定位服务
     */
    @Override
    protected void onStop() {
        // The client is stopped before the superclass call. start is only called in onCreate, so
        // after onStop this screen does not locate again.
        mLocationClient.stop(); //停止定位服务
        super.onStop();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        // A scan span of 0 means one result per start, so each start leads to at most one upload.
        option.setScanSpan(0);// 0，即仅定位一次
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);// gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(false);// 不需要POI结果
        option.setIgnoreKillProcess(false);// stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);// 不使用gps仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * 上传坐标，给后台服务器
     */
    public void UploadCoordinates() {
        String[] keys = {"uid", "cookie", "lat", "lng"};
        // The upload sends the same coordinate fields as initData, but with the session values
        // held in BaseApplication.
        String[] value = {BaseApplication.uid, BaseApplication.cookie, latitude + "", lontitude + ""};
        RequestParams parms = ParseJsonUtils.getParms(keys, value);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String json = ParseJsonUtils.parseJson(result);
                Gson gson = new Gson();
                UploadNearbyBean upload = gson.fromJson(json, UploadNearbyBean.class);
                // The nearby search runs only after the upload reports success, so the server has
                // the new position before it is queried.
                if ("success".equals(upload.getStatus())) {
                    initData();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showSnackbar(mToolbar, "请求失败");
            }
        };
        BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/discover/uploadnearby", parms,
                callBack);
    }

    /**
     * Written by MyLocationListener and read by both requests; they are plain doubles with no
     * synchronization.
     */
    double latitude;
    double lontitude;

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            location.getTime();
            location.getLocType();
            // Coordinates are stored for every result type, including the failure types checked
            // below.
            latitude = location.getLatitude();
            lontitude = location.getLongitude();

            //上传坐标（定位失败时坐标无效，不上传）
            if (location.getLocType() != BDLocation.TypeNetWorkException
                    && location.getLocType() != BDLocation.TypeCriteriaException) {
                // A new thread is started for every usable fix, and it only calls
                // UploadCoordinates.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UploadCoordinates();
                    }
                }).start();
            }
            // Only these two failure types produce a message. Every other type uploads silently.
            if (location.getLocType() == BDLocation.TypeNetWorkException) {
                showSnackbar(mToolbar, "网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                showSnackbar(mToolbar, "请关闭飞行模式");
            }
        }
    }

}
