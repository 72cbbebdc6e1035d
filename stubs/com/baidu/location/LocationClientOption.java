/*
 * Stand-in for the Baidu location SDK's LocationClientOption, written for this project: the
 * setters the app calls. Only the scan span bears on a device stand-in (under 1000 ms: one report
 * per start, else a report every span); the others are accepted and have no effect on it.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	int mScanSpan;

	public void setScanSpan(int span) {
		mScanSpan = span;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}
