/*
 * Checks DateUtil's parsing under Robolectric: getDate picks a format by an exact source name and
 * returns null on any failure, while stringToDate accepts several fixed layouts and throws when
 * none fits. Expected values are built by at in the JVM's default zone.
 */
package com.evmetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	/**
	 * A 24-hour pattern, so "14:20:30" here is what "2:20:30 PM" must become.
	 */
	private static Date at(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	@Test
	public void getDateUsesEachSourcesFormat() throws Exception {
		assertEquals(at("2026-12-15 10:20:30"), DateUtil.getDate("12/15/2026 10:20:30 AM", "CafeF.vn"));
		assertEquals(at("2026-12-15 14:20:30"), DateUtil.getDate("12/15/2026 2:20:30 PM", "Dantri.com.vn"));
		assertEquals(at("2026-12-14 10:20:30"), DateUtil.getDate("Mon, 14 Dec 2026 10:20:30", "VnExpress"));
		// Leading space and lower-case day and month names still parse for VnEconomy.
		assertEquals(at("2026-12-14 10:20:30"), DateUtil.getDate(" mon, 14 dec 2026 10:20:30", "VnEconomy"));
		assertEquals(at("2026-12-15 10:20:30"), DateUtil.getDate("2026-12-15 10:20:30", "baothethao.vn"));
		assertEquals(at("2026-12-15 10:20:30"), DateUtil.getDate("2026-12-15 10:20:30", "tintuc.vn"));
		// 12:00 and 12:05 check that noon stays noon, not midnight.
		assertEquals(at("2026-12-14 12:00:00"), DateUtil.getDate("Mon, 14 Dec 2026 12:00:00", "VnExpress"));
		assertEquals(at("2026-12-15 12:05:00"), DateUtil.getDate("2026-12-15 12:05:00", "tintuc.vn"));
	}

	@Test
	public void getDateGivesNullForAnUnknownSourceOrBadText() {
		// Source names match case-sensitively, so "cafef.vn" is unknown and gives null.
		assertNull(DateUtil.getDate("12/15/2026 10:20:30 AM", "cafef.vn"));
		assertNull(DateUtil.getDate("yesterday", "CafeF.vn"));
		// Null text gives null, not an exception.
		assertNull(DateUtil.getDate(null, "CafeF.vn"));
	}

	@Test
	public void stringToDateAcceptedFormats() throws Exception {
		// Date-only inputs come back at midnight.
		assertEquals(at("2010-01-13 00:00:00"), DateUtil.stringToDate("2010-01-13"));
		assertEquals(at("2010-12-18 10:20:00"), DateUtil.stringToDate("18/12/2010 10:20"));
		assertEquals(at("2014-01-13 00:00:00"), DateUtil.stringToDate("13 Jan 2014"));
		assertEquals(at("2014-01-13 10:20:00"), DateUtil.stringToDate("13-Jan-2014 10:20"));
		assertEquals(at("2014-01-13 10:20:30"), DateUtil.stringToDate("Mon, 13 Jan 2014 10:20:30"));
		// Unlike getDate, unparseable text throws IllegalArgumentException here.
		try {
			DateUtil.stringToDate("no date");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
