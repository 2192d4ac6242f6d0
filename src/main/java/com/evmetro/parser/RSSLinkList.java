/*
 * Hard-coded catalogue of feed addresses for each news section, grouped into getters.
 * PlaceholderFragment picks a getter by section number and hands each entry's link and source to
 * DOMParser.parseXml. Every getter builds a new list on each call, so callers may change the
 * result without touching later calls. The source string becomes each item's source label and is
 * also passed to DateUtil.getDate.
 */
package com.evmetro.parser;

import java.util.ArrayList;

/**
 * This class is used to store the data of channels.
 */

public class RSSLinkList {
	// add all link of rss to this
	public ArrayList<RSSLink> getRSSLinklistTopNew(){
		// Four sources, fetched in this order. Because DOMParser drops a title already seen, when
		// two sources carry the same title the earlier one's item is kept.
		ArrayList<RSSLink> RSSLinklist = new ArrayList<RSSLink>();
		RSSLinklist.add(new RSSLink("tin tong hop", "http://cafef.vn/thoi-su.rss","CafeF.vn"));
		RSSLinklist.add(new RSSLink("tin tong hop", "http://vnexpress.net/rss/kinh-doanh.rss","VnExpress"));
		RSSLinklist.add(new RSSLink("tin tong hop", "http://vneconomy.vn/rss/thoi-su.rss","VnEconomy"));
		RSSLinklist.add(new RSSLink("tin tong hop", "http://dantri.com.vn/kinhdoanh.rss","Dantri.com.vn"));
		return RSSLinklist;
	}
	/**
	 * Two sources. The first argument is only a section label; the link and source fields are what
	 * the parser reads.
	 */
	public ArrayList<RSSLink> getRSSLinklistStock(){
		ArrayList<RSSLink> RSSLinklist = new ArrayList<RSSLink>();
		RSSLinklist.add(new RSSLink("Chung khoan", "http://cafef.vn/thi-truong-chung-khoan.rss","CafeF.vn"));
		RSSLinklist.add(new RSSLink("Chung khoan", "http://vneconomy.vn/rss/chung-khoan.rss","VnEconomy"));
		return RSSLinklist;
	}
	/**
	 * Three sources. Adding or removing an entry here changes the feed for that section alone.
	 */
	public ArrayList<RSSLink> getRSSLinklistBDS(){
		ArrayList<RSSLink> RSSLinklist = new ArrayList<RSSLink>();
		RSSLinklist.add(new RSSLink("Bat dong san", "http://cafef.vn/bat-dong-san.rss","CafeF.vn"));
		RSSLinklist.add(new RSSLink("Bat dong san", "http://dantri.com.vn/nha-dat.rss","Dantri.com.vn"));
		RSSLinklist.add(new RSSLink("Bat dong san", "http://vneconomy.vn/rss/bat-dong-san.rss","VnEconomy"));
		return RSSLinklist;
	}
	/**
	 * Two sources.
	 */
	public ArrayList<RSSLink> getRSSLinklistDN(){
		ArrayList<RSSLink> RSSLinklist = new ArrayList<RSSLink>();
		RSSLinklist.add(new RSSLink("Doanh nghiep", "http://cafef.vn/doanh-nghiep.rss","CafeF.vn"));
		RSSLinklist.add(new RSSLink("Doanh nghiep", "http://dantri.com.vn/doanh-nghiep.rss","Dantri.com.vn"));
		return RSSLinklist;
	}
	/**
	 * Three sources.
	 */
	public ArrayList<RSSLink> getRSSLinklistTCNH(){
		ArrayList<RSSLink> RSSLinklist = new ArrayList<RSSLink>();
		RSSLinklist.add(new RSSLink("Tai chinh-Ngan hang", "http://cafef.vn/tai-chinh-ngan-hang.rss","CafeF.vn"));
		RSSLinklist.add(new RSSLink("Tai chinh-Ngan hang", "http://dantri.com.vn/tai-chinh-dau-tu.rss","Dantri.com.vn"));
		RSSLinklist.add(new RSSLink("Tai chinh-Ngan hang", "http://vneconomy.vn/rss/tai-chinh.rss","VnEconomy"));
		return RSSLinklist;
	}
	/**
	 * Three sources.
	 */
	public ArrayList<RSSLink> getRSSLinklistTCQT(){
		ArrayList<RSSLink> RSSLinklist = new ArrayList<RSSLink>();
		RSSLinklist.add(new RSSLink("Tai chinh-Quoc te", "http://cafef.vn/tai-chinh-quoc-te.rss","CafeF.vn"));
		RSSLinklist.add(new RSSLink("Tai chinh-Quoc te", "http://dantri.com.vn/quoc-te.rss","Dantri.com.vn"));
		RSSLinklist.add(new RSSLink("Tai chinh-Quoc te", "http://vneconomy.vn/rss/the-gioi.rss","VnEconomy"));
		return RSSLinklist;
	}
	/**
	 * This getter and the next have a single source each, so their feed comes from one document.
	 */
	public ArrayList<RSSLink> getRSSLinklistKTVM(){
		ArrayList<RSSLink> RSSLinklist = new ArrayList<RSSLink>();
		RSSLinklist.add(new RSSLink("Kinh te vi mo", "http://cafef.vn/vi-mo-dau-tu.rss","CafeF.vn"));
		return RSSLinklist;
	}
	public ArrayList<RSSLink> getRSSLinklistHH(){
		ArrayList<RSSLink> RSSLinklist = new ArrayList<RSSLink>();
		RSSLinklist.add(new RSSLink("Hang hoa nguyen lieu", "http://cafef.vn/hang-hoa-nguyen-lieu.rss","CafeF.vn"));
		return RSSLinklist;
	}
    /**
     * Inner class rather than static, so each RSSLink is tied to an RSSLinkList instance. That is
     * why the getters are instance methods and callers create an RSSLinkList first.
     */
    public class RSSLink{ 
    	// store a link
		public String title = ""; // store title of link
		public String link = ""; // store link
		public String source= ""; // store source of link
		/**
		 * Stores the three values as given, with no check for null or empty strings.
		 */
		public RSSLink(String _title, String _link,String _source) { 
			title = _title;
			link = _link;
			source = _source;
		}
	}
	
	
}
