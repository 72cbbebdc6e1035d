/*
 * Stand-in for the Baidu location SDK's LocationClient, written for this project: a device
 * stand-in. On start it reports, on the main thread, the newest location that Android's
 * LocationManager knows over its providers (getLastKnownLocation); when none is known it reports
 * a BDLocation of type TypeCriteriaException. A scan span of 1000 ms or more repeats the report
 * until stop.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private final Runnable mReport = this::report;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mMain.removeCallbacks(mReport);
		mMain.post(mReport);
	}

	public void stop() {
		mMain.removeCallbacks(mReport);
	}

	private void report() {
		BDLocation location = locate();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
		if (mOption.mScanSpan >= 1000) {
			mMain.postDelayed(mReport, mOption.mScanSpan);
		}
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		try {
			for (String provider : manager.getAllProviders()) {
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (newest == null || known.getTime() > newest.getTime())) {
					newest = known;
				}
			}
		} catch (SecurityException e) {
			newest = null; // no location permission: nothing known
		}
		if (newest == null) {
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, System.currentTimeMillis());
		}
		int type = LocationManager.GPS_PROVIDER.equals(newest.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		return new BDLocation(type, newest.getLatitude(), newest.getLongitude(), newest.getTime());
	}
}
