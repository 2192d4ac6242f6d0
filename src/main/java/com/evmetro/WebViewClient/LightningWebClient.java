/*
 * Decides for each navigation whether the WebView loads the link itself or passes it to another
 * app as an ACTION_VIEW intent.
 */
package com.evmetro.WebViewClient;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web links stay in the WebView; any other scheme (mailto:, tel:, ...) goes to the app that takes
 * it. The context is the application's, hence the new task.
 */
public class LightningWebClient extends WebViewClient {
	private Context context;

	public LightningWebClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d("LightningWebClient", "no app for " + url);
		}
		// Returns true even when no app takes the scheme, so the WebView never tries to load it;
		// the miss is only logged.
		return true;
	}
}
