/*
 * Holds one feed entry's text fields, each starting as an empty string rather than null, plus an
 * optional parsed date. The parsed date drives both the shown date text and the ordering. When it
 * is absent, the raw date string is shown and the item sorts after every dated one.
 */
package com.evmetro.parser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One news item. Serializable so it travels inside RSSFeed (cache file and Intent); Comparable so
 * that RSSFeed.sort puts the newest first. Items with no parsed date go last.
 */
public class RSSItem implements Serializable, Comparable<RSSItem> {

	private static final long serialVersionUID = 1L;
	private String _title = "";
	private String _description = "";
	private String _link = "";
	private String _image = "";
	private String _date = "";
	private String _source = "";
	private Date _datetime;

	public void setTitle(String title) {
		_title = title;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setLink(String link) {
		_link = link;
	}

	public void setImage(String image) {
		_image = image;
	}

	public void setDate(String date) {
		_date = date;
	}

	public void setSource(String source) {
		_source = source;
	}

	public void setDatetime(Date datetime) {
		_datetime = datetime;
	}

	public String getTitle() {
		return _title;
	}

	public String getDescription() {
		return _description;
	}

	public String getLink() {
		return _link;
	}

	public String getImage() {
		return _image;
	}

	public String getSource() {
		return _source;
	}

	/**
	 * The row's date text: the parsed date as dd/MM/yyyy HH:mm, or the date text as given when no
	 * date was parsed.
	 */
	public String getDatetime() {
		if (_datetime == null) {
			return _date;
		}
		// A new formatter on each call, in the default time zone: day before month, zero-padded,
		// on a 24-hour clock.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(_datetime);
	}

	@Override
	public int compareTo(RSSItem other) {
		// Undated items compare equal to each other and greater than any dated one, so they
		// collect at the end.
		if (_datetime == null) {
			return other._datetime == null ? 0 : 1;
		}
		if (other._datetime == null) {
			return -1;
		}
		// Operands are reversed for newest first: an item one hour later than another compares as
		// less and so sorts before it.
		return other._datetime.compareTo(_datetime);
	}
}
