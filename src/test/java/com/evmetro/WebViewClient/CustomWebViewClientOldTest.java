/*
 * These tests start CustomWebViewClientOld directly with a URL extra. They check that the URL is
 * loaded and that the cache mode follows the saved offline switch. The progress bar must fill and
 * then hide as looper time passes, and back must move through WebView history when it can.
 * Robolectric resets preferences between tests, so each test starts with nothing saved.
 */
package com.evmetro.WebViewClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evmetro.financialnews.R;
import com.evmetro.util.Commonlib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewClientOldTest {

	private CustomWebViewClientOld start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebViewClientOld.class);
		intent.putExtra("URL", "http://news.example/old");
		return Robolectric.buildActivity(CustomWebViewClientOld.class, intent).setup().get();
	}

	@Test
	public void loadsTheUrlRunsTheBarAndBackWalksHistory() {
		CustomWebViewClientOld activity = start();
		WebView webView = activity.getWebView();
		assertEquals("http://news.example/old", shadowOf(webView).getLastLoadedUrl());
		// no saved preference reads as on: cached loading
		assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());

		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.activity_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// 50 ms plus 200 ms of main-looper time is expected to fill the bar to 100, and a further
		// 2000 ms to hide it.
		ShadowLooper.idleMainLooper(50 + 200, TimeUnit.MILLISECONDS);
		assertEquals(100, bar.getProgress());
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// the WebView's own key dispatch is not run here: the listener is called as View runs it
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With no history the listener returns false, leaving back to the activity. Once canGoBack
		// is set it consumes the key and calls goBack exactly once.
		assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
		shadowOf(webView).setCanGoBack(true);
		assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void offlineSwitchOffLoadsWithoutCache() {
		// Saved before start() so the new activity finds the switch off when it sets up its
		// WebView.
		Commonlib.savePreferences(RuntimeEnvironment.getApplication(), "SwitchOfflineOn", false);
		assertEquals(WebSettings.LOAD_NO_CACHE, start().getWebView().getSettings().getCacheMode());
	}
}
