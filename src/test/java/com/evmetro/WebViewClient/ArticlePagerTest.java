/*
 * These tests reach the article screen the way a user does. A served feed fills section one's
 * list, a row tap is captured as an intent, and that intent starts CustomWebViewClient. They check
 * which WebView pages load and when, that the page survives recreation, and what the WebView's
 * client and download listener do.
 */
package com.evmetro.WebViewClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.evmetro.AppStart;
import com.evmetro.FeedServer;
import com.evmetro.financialnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ArticlePagerTest {
	/**
	 * Kept so a test can recreate the same activity instance.
	 */
	private ActivityController<CustomWebViewClient> controller;

	/** From the launcher: section 1 lists four served items, newest first, and row is tapped. */
	private CustomWebViewClient openRow(int row) throws Exception {
		FeedServer server = new FeedServer();
		String[][] items = new String[4][];
		for (int i = 0; i < 4; i++) {
			// Hours 08, 07, 06 and 05 on the same day make item i the i-th newest, so after
			// newest-first sorting list row i is item i.
			items[i] = new String[] {"Tin " + i, "http://news.example/" + i, "12/15/2026 0" + (8 - i) + ":00:00 AM", "Tin"};
		}
		server.put("http://cafef.vn/thoi-su.rss", FeedServer.rss(items));
		ListView list = AppStart.section(AppStart.launch(), 0);
		// Stopped once the list has loaded, so any later request through the proxy is refused.
		server.stop();
		list.getAdapter().getView(row, null, list).performClick();
		// The activity is not started by the tap; Robolectric records the intent, and the test
		// builds the article activity from it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CustomWebViewClient.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(CustomWebViewClient.class, intent).setup();
		return controller.get();
	}

	private WebView page(CustomWebViewClient activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		return (WebView) fragment.getView().findViewById(R.id.webview);
	}

	@Test
	public void tappedRowOpensItsArticleAndNeighboursLoadLater() throws Exception {
		CustomWebViewClient activity = openRow(2);
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("http://news.example/2", shadowOf(page(activity, 2)).getLastLoadedUrl());
		// The opened article is expected to load without the cache.
		assertEquals(WebSettings.LOAD_NO_CACHE, page(activity, 2).getSettings().getCacheMode());
		// The neighbour has no URL at first, and the toast shows that loading is under way.
		assertNull(shadowOf(page(activity, 1)).getLastLoadedUrl());
		assertEquals("Loading............", ShadowToast.getTextOfLatestToast());

		// Advancing the main looper's clock by 1650 ms is expected to load both neighbours; the
		// test pins the delay no more closely than that.
		ShadowLooper.idleMainLooper(1650, TimeUnit.MILLISECONDS);
		assertEquals("http://news.example/1", shadowOf(page(activity, 1)).getLastLoadedUrl());
		assertEquals("http://news.example/3", shadowOf(page(activity, 3)).getLastLoadedUrl());
	}

	@Test
	public void articleComesBackWhenTheScreenIsRecreated() throws Exception {
		openRow(2);
		// recreate destroys the activity and builds a new one, as a configuration change would;
		// the new instance must open on row 2 again.
		CustomWebViewClient activity = controller.recreate().get();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("http://news.example/2", shadowOf(page(activity, 2)).getLastLoadedUrl());
	}

	@Test
	public void webLinksStayOtherSchemesGoToTheSystem() throws Exception {
		WebView webView = page(openRow(0), 0);
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example/a"));
		// Nothing started shows that the https link stayed in the WebView.
		assertNull(shadowOf(app).getNextStartedActivity());

		// mailto is handed off and reported as handled. The recorded intent carries the address as
		// its data and the NEW_TASK flag.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:tin@news.example"));
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:tin@news.example", mail.getDataString());
		assertTrue((mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void downloadGoesToDownloadManager() throws Exception {
		CustomWebViewClient activity = openRow(0);
		// Called directly on the listener the WebView holds, as WebView would call it for a
		// download link; 10 is the content length.
		shadowOf(page(activity, 0)).getDownloadListener().onDownloadStart("http://news.example/files/report.pdf",
				"TestAgent", "attachment; filename=\"bao-cao.pdf\"", "application/pdf", 10);

		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(manager);
		assertEquals(1, shadow.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(0));
		assertEquals("http://news.example/files/report.pdf", request.getUri().toString());
		assertEquals("application/pdf", request.getMimeType());
		// The saved name comes from the Content-Disposition header, not from the URL's report.pdf.
		assertTrue(request.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/bao-cao.pdf"));
		// Headers are checked through their string form, so the exact shape of the header
		// collection does not matter.
		assertTrue(request.getRequestHeaders().toString().contains("TestAgent"));
	}
}
