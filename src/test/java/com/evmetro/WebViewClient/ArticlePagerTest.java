package com.evmetro.WebViewClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evmetro.financialnews.R;
import com.evmetro.parser.RSSFeed;
import com.evmetro.parser.RSSItem;
import com.evmetro.parser.RssAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ArticlePagerTest {

	private CustomWebViewClient openRow(int row) {
		RSSFeed feed = new RSSFeed();
		for (int i = 0; i < 4; i++) {
			RSSItem item = new RSSItem();
			item.setTitle("Tin " + i);
			item.setLink("http://news.example/" + i);
			feed.addItem(item);
		}
		Activity host = Robolectric.setupActivity(Activity.class);
		RssAdapter adapter = new RssAdapter(host);
		adapter.feed = feed;
		adapter.getView(row, null, new FrameLayout(host)).performClick();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CustomWebViewClient.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CustomWebViewClient.class, intent).setup().get();
	}

	private WebView page(CustomWebViewClient activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		return (WebView) fragment.getView().findViewById(R.id.webview);
	}

	@Test
	public void tappedRowOpensItsArticleAndNeighboursLoadLater() {
		CustomWebViewClient activity = openRow(2);
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("http://news.example/2", shadowOf(page(activity, 2)).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, page(activity, 2).getSettings().getCacheMode());
		assertNull(shadowOf(page(activity, 1)).getLastLoadedUrl());
		assertEquals("Loading............", ShadowToast.getTextOfLatestToast());

		ShadowLooper.idleMainLooper(1650, TimeUnit.MILLISECONDS);
		assertEquals("http://news.example/1", shadowOf(page(activity, 1)).getLastLoadedUrl());
		assertEquals("http://news.example/3", shadowOf(page(activity, 3)).getLastLoadedUrl());
	}

	@Test
	public void webLinksStayOtherSchemesGoToTheSystem() {
		WebView webView = page(openRow(0), 0);
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example/a"));
		assertNull(shadowOf(app).getNextStartedActivity());

		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:tin@news.example"));
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:tin@news.example", mail.getDataString());
		assertTrue((mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void downloadGoesToDownloadManager() {
		CustomWebViewClient activity = openRow(0);
		shadowOf(page(activity, 0)).getDownloadListener().onDownloadStart("http://news.example/files/report.pdf",
				"TestAgent", "attachment; filename=\"bao-cao.pdf\"", "application/pdf", 10);

		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(manager);
		assertEquals(1, shadow.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(0));
		assertEquals("http://news.example/files/report.pdf", request.getUri().toString());
		assertEquals("application/pdf", request.getMimeType());
		assertTrue(request.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/bao-cao.pdf"));
		assertTrue(request.getRequestHeaders().toString().contains("TestAgent"));
	}
}
