/*
 * The constructor ignores its Context, and close, onPause and onResume have empty bodies, so
 * nothing is held.
 */
package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the ad SDK's StartAppAd, which is not served: it shows no ad. Only the members the
 * app calls.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void close() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
