/*
 * Stand-in for the Baidu location SDK's BDLocationListener, written for this project: receives the
 * fixes LocationClient reports, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
