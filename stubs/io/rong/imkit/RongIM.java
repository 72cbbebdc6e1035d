/*
 * Stand-in for the Rong IM kit's RongIM, written for this project: there is no chat service to
 * connect to here, so init only notes that the kit was initialised.
 */
package io.rong.imkit;

import android.content.Context;
import android.util.Log;

public class RongIM {

	public static void init(Context context) {
		Log.i("RongIM", "chat stand-in initialised for " + context.getPackageName());
	}
}
