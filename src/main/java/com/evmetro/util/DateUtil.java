/*
 * Turns date strings into Date objects in two ways. stringToDate first classifies the text by
 * matching it against year-first and day-first regex templates with each accepted separator. It
 * then builds SimpleDateFormat patterns for that family and tries them with seconds, with hours
 * and minutes, and with no time until one parses. getDate instead picks a fixed pattern from the
 * name of the source the text came from, after stripping commas, trimming and upper-casing.
 */
package com.evmetro.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	// formats used for parsing time
	private static final String[] timeFormats = { "HH:mm:ss", "HH:mm" };

	// patterns this date matches to figure out the format
	private static final String ymd_template = "\\d{4}{sep}\\d{2}{sep}\\d{2}.*";
	/**
	 * The trailing .* on every template lets a time or any other text follow the date part and
	 * still match.
	 */
	private static final String dmy_template = "\\d{2}{sep}\\d{2}{sep}\\d{4}.*";
	private static final String dmy_template1 = "\\d{2}{sep}[A-Za-z]{3}{sep}\\d{4}.*";
	private static final String dmy_template2 = "[A-Za-z]{3}, \\d{2}{sep}[A-Za-z]{3}{sep}\\d{4}.*";

	// formats used for parsing date
	private static final String YMD_FORMAT = "yyyy{sep}MM{sep}dd";
	private static final String DMY_FORMAT = "dd{sep}MM{sep}yyyy";
	private static final String DMY_FORMAT1 = "dd{sep}MMM{sep}yyyy";
	private static final String DMY_FORMAT2 = "EEE,dd{sep}MMM{sep}yyyy";

	// separators this date can contain; e.g. 18/12/2010 or 2010-01-13
	private static final String[] dateSeparators = { "/", "-", " " };

	/**
	 * Parses a given string representing a date
	 * 
	 * @param date
	 *            the string to be parsed as Date
	 * @return The Date object contained in this string, or null if no
	 *         matching format could parse it
	 * @throws IllegalArgumentException
	 *             if the value could not be parsed as a date
	 */
	public static Date stringToDate(String date) {
		Date parsed = null;
		// A null input throws here from matches; text matching no template throws
		// IllegalArgumentException before any parsing is tried.
		final String dateFormat = getDateFormat(date);
		if (dateFormat == null) {
			throw new IllegalArgumentException(
					"Date is not in an accepted format " + date);
		}
		// Every separator is tried because the returned family pattern does not record which
		// separator matched. Time formats come before the bare date because DateFormat.parse may
		// stop before the end of the text, so a date-only pattern would accept a date followed by
		// "14:30" and drop the time. For that input HH:mm:ss fails and HH:mm succeeds.
		for (String sep : dateSeparators) {
			final String fullFormat = patternForSeparator(dateFormat, sep);
			// try with each of the time formats
			for (String timeFormat : timeFormats) {
				final String useFormat = fullFormat + " " + timeFormat;
				parsed = tryParse(date, useFormat);
				if (parsed != null) {
					return parsed;
				}
			}
			// try without time
			parsed = tryParse(date, fullFormat);
			if (parsed != null) {
				return parsed;
			}
		}
		// Null here means every separator and time combination failed to parse.
		return parsed;
	}

	/**
	 * Separators are checked in the order slash, dash, space, and for each the year-first template
	 * is tested before the three day-first ones; the first match decides the family.
	 */
	private static String getDateFormat(String dateString) {
		for (String sep : dateSeparators) {
			final String ymdPattern = patternForSeparator(ymd_template, sep);
			final String dmyPattern = patternForSeparator(dmy_template, sep);
			final String dmyPattern1 = patternForSeparator(dmy_template1, sep);
			final String dmyPattern2 = patternForSeparator(dmy_template2, sep);
			if (dateString.matches(ymdPattern)) {
				return YMD_FORMAT;
			} else if (dateString.matches(dmyPattern)) {
				return DMY_FORMAT;
			} else if (dateString.matches(dmyPattern1)) {
				return DMY_FORMAT1;
			} else if (dateString.matches(dmyPattern2)) {
				return DMY_FORMAT2;
			}
		}
		return null;
	}

	private static String patternForSeparator(String template, String sep) {
		return template.replace("{sep}", sep);
	}

	/**
	 * Uses the default locale and SimpleDateFormat's default leniency; only ParseException is
	 * turned into null.
	 */
	private static Date tryParse(String source, String format) {
		Date ret = null;
		try {
			final DateFormat dateFormat = new SimpleDateFormat(format);
			ret = dateFormat.parse(source);
		} catch (ParseException e) {
		}
		return ret;
	}

	/**
	 * Source names are compared exactly and case-sensitively; each recognised name selects a
	 * pattern, and most branches parse at once with an English locale.
	 */
	public static Date getDate(String dateinput, String source) {
		String pattern = "";
		Date date;

		try {
			
			// Commas are removed so "Mon, 13 Jan 2014 10:20:30" becomes "MON 13 JAN 2014
			// 10:20:30", fitting "EEE dd MMM yyyy HH:mm:ss". English locale is required for the
			// day and month names.
			dateinput = dateinput.replace(",", "");
			dateinput = dateinput.trim();
			// Upper-casing does not stop day, month or AM/PM names from parsing, since
			// SimpleDateFormat matches that text without regard to case.
			dateinput = dateinput.toUpperCase();
			Log.d("datetiem", dateinput + source);
			if (source.equals("baothethao.vn")) {
				pattern = "yyyy-MM-dd HH:mm:ss";

			} else if (source.equals("Dantri.com.vn")) {
				// With hh and aa, a time such as "10:20:30 PM" parses to hour 22.
				pattern = "MM/dd/yyyy hh:mm:ss aa";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("VnExpress")) {
				pattern = "EEE dd MMM yyyy HH:mm:ss";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("kenh14.vn")) {
				pattern = "MM/dd/yyyy hh:mm:ss aa";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("Tien Phong Online")) {
				pattern = "EEE dd MMM yyyy HH:mm:ss";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("soha.vn")) {
				pattern = "EEE dd MMM yyyy HH:mm:ss";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);

			} else if (source.equals("techz.vn")) {
				pattern = "EEE dd MMM yyyy HH:mm:ss";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("tinhte.vn")) {
				pattern = "EEE dd MMM yyyy HH:mm:ss";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("CafeF.vn")) {
				pattern = "MM/dd/yyyy hh:mm:ss aa";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("VietBao.vn")) {
				pattern = "EEE dd MMM yyyy HH:mm:ss";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("laodong.com.vn")) {
				pattern = "EEE dd MMM yyyy HH:mm:ss";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("tintuc.vn")) {
				pattern = "yyyy-MM-dd HH:mm:ss";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("GameK.vn")) {
				pattern = "MM/dd/yyyy hh:mm:ss aa";

				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			} else if (source.equals("VnEconomy")) {
				pattern = "EEE dd MMM yyyy HH:mm:ss";
				
				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.ENGLISH);

				return sdf.parse(dateinput);
			}
			 

			// Reached for the first source, whose pattern is set above, and for any unrecognised
			// source, whose pattern is still empty; this parse uses the default locale rather than
			// English.
			date = new SimpleDateFormat(pattern).parse(dateinput);

		} catch (Exception ex) {
			// Any failure, including a null argument, is logged and yields null.
			Log.d("looi","convert time:" + ex.getMessage());
			Log.d("looi","["+dateinput+"][" +source+"]");
			date = null;
		}
		return date;
	}
}
