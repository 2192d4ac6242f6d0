/*
 * Tests of DOMParser and RSSFeed against FeedServer. Parsing a second source returns the same feed
 * and adds to it. Repeated titles are dropped, and an item's image and text are taken from its
 * description HTML. Sort orders the feed newest first, and bad, missing or unreadable sources
 * leave it unchanged. compareDate and the HTML and element value readers are also tested on their
 * own.
 */
package com.evmetro.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evmetro.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class DOMParserTest {
	private FeedServer server;

	@Before
	public void serve() throws Exception {
		server = new FeedServer();
		server.put("http://cafef.vn/a.rss", FeedServer.rss(
				new String[] {"Giá vàng tăng", "http://cafef.vn/1.chn", "12/14/2026 08:00:00 AM",
						"<a href='x'><img src='http://cafef.vn/1.jpg'></a><p>Vàng&nbsp;tăng</p>"},
				new String[] {"Lãi suất giảm", "http://cafef.vn/2.chn", "12/15/2026 09:00:00 AM", "Lãi suất"}));
		server.put("http://vnexpress.net/b.rss", FeedServer.rss(
				new String[] {"Giá vàng tăng", "http://vnexpress.net/9.html", "Tue, 15 Dec 2026 10:00:00 +0700", "x"},
				new String[] {"Chứng khoán", "http://vnexpress.net/3.html", "Tue, 15 Dec 2026 07:30:00 +0700", "CK"}));
		// Unclosed XML, so parsing this source fails.
		server.put("http://bad.vn/c.rss", "<rss><item><title>Hỏng</title>");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void parseMergesSourcesDropsRepeatedTitlesAndSortsNewestFirst() {
		DOMParser parser = new DOMParser();
		RSSFeed feed = parser.parseXml("http://cafef.vn/a.rss", "CafeF.vn");
		// The same feed object comes back, since each parseXml call adds to what the parser
		// already holds.
		assertSame(feed, parser.parseXml("http://vnexpress.net/b.rss", "VnExpress"));
		// Two items plus two, less the second source's repeat of an earlier title, gives 3.
		assertEquals(3, feed.getItemCount());

		RSSItem gold = feed.getItem(0);
		assertEquals("http://cafef.vn/1.chn", gold.getLink());
		assertEquals("http://cafef.vn/1.jpg", gold.getImage());
		assertEquals(" Vàng tăng", gold.getDescription());
		assertEquals("CafeF.vn", gold.getSource());
		assertEquals("14/12/2026 08:00", gold.getDatetime());
		// An item with no img in its description keeps an empty image string, not null.
		assertEquals("", feed.getItem(1).getImage());

		// Before sort the items stay in the order parsed; sort then orders them by date, newest
		// first.
		feed.sort();
		assertEquals("Lãi suất giảm", feed.getItem(0).getTitle());
		assertEquals("Chứng khoán", feed.getItem(1).getTitle());
		assertEquals("VnExpress", feed.getItem(1).getSource());
		assertEquals("Giá vàng tăng", feed.getItem(2).getTitle());
	}

	@Test
	public void badOrMissingSourcesLeaveTheFeedAsItWas() {
		DOMParser parser = new DOMParser();
		parser.parseXml("http://cafef.vn/a.rss", "CafeF.vn");
		parser.parseXml("http://bad.vn/c.rss", "Bad");
		parser.parseXml("http://cafef.vn/missing.rss", "CafeF.vn");
		// Unclosed XML, a 404 and text that is not a URL each add nothing, leaving the first
		// source's two items.
		assertEquals(2, parser.parseXml("not a url", "CafeF.vn").getItemCount());
	}

	@Test
	public void compareDateCountsWholeDays() {
		RSSFeed feed = new RSSFeed();
		// Only whole days count. 25 hours apart gives 1 and 23 hours gives 0. A later second date
		// gives 0 rather than a negative, and unreadable text gives 0.
		assertEquals(1, feed.compareDate("16/12/2026 11:00:00", "15/12/2026 10:00:00"));
		assertEquals(0, feed.compareDate("16/12/2026 09:00:00", "15/12/2026 10:00:00"));
		assertEquals(0, feed.compareDate("15/12/2026 10:00:00", "16/12/2026 11:00:00"));
		assertEquals(0, feed.compareDate("soon", "15/12/2026 10:00:00"));
	}

	@Test
	public void removeHtmlTagsAndGetValue() throws Exception {
		assertEquals("A B   C", DOMParser.removeHtmlTags("<p>A&nbsp;<b>B</b></p>\n<img src='x'>C "));
		Element item = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<item><title>&lt;b&gt;Tin&lt;/b&gt;</title><link/></item>".getBytes()))
				.getDocumentElement();
		DOMParser parser = new DOMParser();
		// Escaped tags in the title come back as markup and are then stripped. An empty element
		// and a missing one both give an empty string.
		assertEquals("Tin", parser.getValue(item, "title"));
		assertEquals("", parser.getValue(item, "link"));
		assertEquals("", parser.getValue(item, "pubDate"));
	}
}
