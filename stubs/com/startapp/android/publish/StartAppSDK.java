/*
 * init ignores all four arguments, including returnAds, and keeps no state between calls.
 */
package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the ad SDK's StartAppSDK, which is not served: init starts nothing and no ad is
 * shown.
 */
public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
