/*
 * Stand-in for the Baidu location SDK's BDLocation, written for this project: one report of
 * LocationClient, either a fix (from GPS or another provider of the device) or the type saying
 * why there is none.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	/** No fix can be had under the present conditions (no provider knows a location). */
	public static final int TypeCriteriaException = 3;
	public static final int TypeNetWorkException = 4;

	private final int mLocType;
	private final double mLatitude;
	private final double mLongitude;
	private final long mTime;

	BDLocation(int locType, double latitude, double longitude, long time) {
		mLocType = locType;
		mLatitude = latitude;
		mLongitude = longitude;
		mTime = time;
	}

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** When the fix was taken, as yyyy-MM-dd HH:mm:ss. */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(mTime));
	}
}
