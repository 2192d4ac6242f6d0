/*
 * Tests of Commonlib's helpers: time formatting, price colouring, case-insensitive ids, files on
 * external storage, saved switches, the network check and the feed cache in private storage.
 * Robolectric gives each test fresh application state, so files and preferences written in one
 * test are not seen in another.
 */
package com.evmetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.evmetro.parser.RSSFeed;
import com.evmetro.parser.RSSItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonlibTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void getTimeFormatsNowOrGivesEmpty() {
		assertTrue(Commonlib.getTime("dd/MM/yyyy HH:mm").matches("\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}"));
		// An unclosed quote in the pattern and a null pattern both give an empty string rather
		// than throwing.
		assertEquals("", Commonlib.getTime("'unclosed"));
		assertEquals("", Commonlib.getTime(null));
	}

	@Test
	public void getColorPriceBranchesInOrder() {
		// Arguments are the price and then the values matched by colorBasic, colorCeiling and
		// colorFloor. 0 gives white before any comparison, exact matches come next, then above or
		// below the first reference. "NaN" parses as a number that is neither above nor below, so
		// it falls through to colorNochg. Text that does not parse gives -1.
		assertEquals(Color.WHITE, Commonlib.getColorPrice("0", "25", "27", "23"));
		assertEquals(Commonlib.colorBasic, Commonlib.getColorPrice("25", "25", "27", "23"));
		assertEquals(Commonlib.colorCeiling, Commonlib.getColorPrice("27", "25", "27", "23"));
		assertEquals(Commonlib.colorFloor, Commonlib.getColorPrice("23", "25", "27", "23"));
		assertEquals(Commonlib.colorUp, Commonlib.getColorPrice("25.5", "25", "27", "23"));
		assertEquals(Commonlib.colorDown, Commonlib.getColorPrice("24.5", "25", "27", "23"));
		assertEquals(Commonlib.colorNochg, Commonlib.getColorPrice("NaN", "25", "27", "23"));
		assertEquals(-1, Commonlib.getColorPrice("abc", "25", "27", "23"));
	}

	@Test
	public void stringToIdIgnoresCase() {
		// Ids are fixed per known name regardless of case; fptx gets the id after acbx, and null
		// gives 0.
		int acb = Commonlib.stringToID("acbx");
		assertEquals(acb, Commonlib.stringToID("ACBX"));
		assertEquals(acb + 1, Commonlib.stringToID("fptx"));
		assertEquals(0, Commonlib.stringToID(null));
	}

	@Test
	public void filesOnExternalStorageAppendOrOverwrite() {
		assertEquals("", Commonlib.readFromFile("none.txt"));
		// false overwrites and true appends; the one-argument writeToFile always appends to
		// myFile123.txt.
		Commonlib.writeToFile("a", "notes.txt", false);
		Commonlib.writeToFile("b", "notes.txt", true);
		assertEquals("ab", Commonlib.readFromFile("notes.txt"));
		Commonlib.writeToFile("c", "notes.txt", false);
		assertEquals("c", Commonlib.readFromFile("notes.txt"));
		Commonlib.writeToFile("x");
		Commonlib.writeToFile("y");
		assertEquals("xy", Commonlib.readFromFile("myFile123.txt"));
	}

	@Test
	public void preferencesDefaultToTrue() {
		// A switch never saved reads as true.
		assertTrue(Commonlib.loadSavedPreferences(context, "SwitchOfflineOn"));
		Commonlib.savePreferences(context, "SwitchOfflineOn", false);
		assertFalse(Commonlib.loadSavedPreferences(context, "SwitchOfflineOn"));
	}

	@Test
	public void netConnectFollowsTheActiveNetwork() {
		assertTrue(new Commonlib().netConnect(context));
		// With no active network the check reports offline; Robolectric's default does have one.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(new Commonlib().netConnect(context));
	}

	@Test
	public void feedCacheRoundTripsAndMissesGiveNull() throws Exception {
		assertNull(Commonlib.ReadFeed("feednews1", context));
		RSSFeed feed = new RSSFeed();
		RSSItem item = new RSSItem();
		item.setTitle("Tin");
		feed.addItem(item);
		Commonlib.WriteFeed(feed, "feednews1", context);
		RSSFeed read = Commonlib.ReadFeed("feednews1", context);
		assertEquals(1, read.getItemCount());
		assertEquals("Tin", read.getItem(0).getTitle());

		// Cache files are the key plus .dat in private storage. One holding bytes that are not a
		// serialized feed reads as null, the same as a missing file.
		FileOutputStream out = context.openFileOutput("feednews2.dat", Context.MODE_PRIVATE);
		out.write("not a feed".getBytes());
		out.close();
		assertNull(Commonlib.ReadFeed("feednews2", context));
	}
}
