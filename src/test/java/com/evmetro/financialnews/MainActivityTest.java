/*
 * End-to-end tests of the launcher and its section lists against FeedServer. They cover the
 * section names, merging and ordering across sources, the offline cache file and recreation. They
 * also cover a section whose rows need no served feed, row thumbnails and the exit dialog. Each
 * test gets a fresh server, stopped afterwards, and any URL not put on it answers 404.
 */
package com.evmetro.financialnews;

import static com.evmetro.AppStart.launch;
import static com.evmetro.AppStart.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetro.FeedServer;
import com.evmetro.util.Commonlib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private FeedServer server;

	@Before
	public void serve() throws Exception {
		server = new FeedServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String text(ListView list, int row, int id) {
		// Builds a new row view on each call, with no view to reuse, so nothing carries over from
		// another row.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void launcherShowsTheNineSectionsWithTheirNames() throws Exception {
		ViewPager pager = (ViewPager) launch().findViewById(R.id.pager);
		assertEquals(9, pager.getAdapter().getCount());
		assertEquals("Tin chính", pager.getAdapter().getPageTitle(0));
		assertEquals("Giá vàng - Tỷ giá", pager.getAdapter().getPageTitle(8));
		assertEquals(PlaceholderFragment.class, pager.getAdapter().instantiateItem(pager, 0).getClass());
	}

	@Test
	public void sectionOneMergesItsSourcesCachesThemAndShowsTheCacheOffline() throws Exception {
		server.put("http://cafef.vn/thoi-su.rss", FeedServer.rss(
				new String[] {"Giá vàng tăng", "http://cafef.vn/1.chn", "12/14/2026 08:00:00 AM", "Vàng"},
				new String[] {"Lãi suất giảm", "http://cafef.vn/2.chn", "12/15/2026 09:00:00 AM", "Lãi suất"}));
		server.put("http://vnexpress.net/rss/kinh-doanh.rss", FeedServer.rss(
				new String[] {"Giá vàng tăng", "http://vnexpress.net/9.html", "Tue, 15 Dec 2026 10:00:00 +0700", "x"},
				new String[] {"Chứng khoán", "http://vnexpress.net/3.html", "Tue, 15 Dec 2026 07:30:00 +0700", "CK"}));
		// Malformed XML: it is expected to add nothing and not to stop the other two sources.
		server.put("http://dantri.com.vn/kinhdoanh.rss", "<rss><item>");

		ListView list = section(launch(), 0);
		// Four items from two sources, less one repeated title, leaves 3; the malformed source
		// adds none.
		assertEquals(3, list.getAdapter().getCount());
		// Newest first across sources. The repeated title keeps the first source's copy, dated a
		// day earlier than the other, so it sorts last.
		assertEquals("Lãi suất giảm", text(list, 0, R.id.title));
		assertEquals("Chứng khoán", text(list, 1, R.id.title));
		assertEquals("VnExpress", text(list, 1, R.id.source));
		assertEquals("15/12/2026 07:30", text(list, 1, R.id.date));
		// The leading space is part of the description text the row is expected to show.
		assertEquals(" CK", text(list, 1, R.id.description));
		assertEquals("Giá vàng tăng", text(list, 2, R.id.title));
		// After a successful load, cache file feednews1 holds the three merged items.
		assertEquals(3, Commonlib.ReadFeed("feednews1", context).getItemCount());

		// A new server with nothing put makes every source fail, so section one must now list the
		// three cached items, still newest first.
		server.stop();
		server = new FeedServer();
		list = section(launch(), 0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Lãi suất giảm", text(list, 0, R.id.title));
	}

	@Test
	public void sectionComesBackWhenTheScreenIsRecreated() throws Exception {
		server.put("http://cafef.vn/thoi-su.rss", FeedServer.rss(new String[] {"Tin", "http://cafef.vn/1.chn", "12/14/2026 08:00:00 AM", "Tin"}));
		// Built and recreated at once, so the list checked is the one the second activity instance
		// loads.
		ListView list = section(Robolectric.buildActivity(MainActivity.class).setup().recreate().get(), 0);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void sectionWithNoSourceAndNoCacheIsEmpty() throws Exception {
		// Nothing is put on the server for section two and nothing is cached, so the list must be
		// empty, not an error.
		ListView list = section(launch(), 1);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void sectionNineListsGoldPriceAndExchangeRates() throws Exception {
		ListView list = section(launch(), 8);
		// No feed is put on the server here, yet two rows are expected, so these rows do not come
		// from anything served.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Giá vàng trong nước", text(list, 0, R.id.title));
		assertEquals("Tỷ giá ngoại tệ", text(list, 1, R.id.title));
		// The exchange row's date must begin with today's date as day/month/year.
		assertTrue(text(list, 1, R.id.date).startsWith(Commonlib.getTime("dd/MM/yyyy")));
	}

	@Test
	public void rowShowsTheItemsFirstImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 6 PNG made on the JVM side; a width of 8 on the thumbnail shows the row got this
		// exact image.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
		server.put("http://cafef.vn/1.png", png.toByteArray());
		// The image comes only from the description's img src, and the row is expected to show it
		// as its thumbnail.
		server.put("http://cafef.vn/thi-truong-chung-khoan.rss", FeedServer.rss(new String[] {"Tin", "http://cafef.vn/1.chn",
				"12/14/2026 08:00:00 AM", "<img src='http://cafef.vn/1.png'>Tin"}));

		ListView list = section(launch(), 1);
		ImageView thumb = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.thumb);
		// Up to 250 rounds of 20 ms, about 5 seconds, for a pool thread to download and the main
		// looper to set the bitmap.
		for (int i = 0; i < 250 && thumb.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(8, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void backAsksToExit() throws Exception {
		Activity activity = launch();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		// Cancel closes the dialog and leaves the activity running; Exit, after a second back,
		// finishes it.
		dialog.findViewById(R.id.cmdCancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.cmdExit).performClick();
		assertTrue(activity.isFinishing());
	}
}
