/*
 * Serializable list of RSSItems with its own count, filled by DOMParser and ordered by RSSItem's
 * natural ordering through sort.
 */
package com.evmetro.parser;

import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class RSSFeed implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept apart from the list and changed only by addItem and addItemList, so edits made through
	 * getItemlist() do not change it.
	 */
	private int _itemcount;
    private List<RSSItem> _itemlist;

    public RSSFeed(){
        _itemlist = new Vector<RSSItem>(0);
        _itemcount = 0;
    }

    public void addItem(RSSItem item){
        _itemlist.add(item);
        _itemcount++;
    }
    
    public void addItemList(List<RSSItem> itemlist){
        _itemlist.addAll(itemlist);// add items to list
        _itemcount = _itemcount+itemlist.size();
    }
    
    public List<RSSItem> getItemlist(){
        return _itemlist;
    }

    public RSSItem getItem(int location){
        return _itemlist.get(location);
    }

    public int getItemCount(){
        return _itemcount;
    }
    /**
     * If compareTo throws, the error is logged and the list is returned in whatever order it
     * holds.
     */
    public List<RSSItem> sort(){
    	try{
	        Log.d("sort", "loi:");
	        Collections.sort(this._itemlist);
    	}catch(Exception ex){
	        Log.d("sort", "loi:"+ex);
    	}
    	return this._itemlist;
    }
    /**
     * Returns 1 only when date1 is at least one whole day after date2. The millisecond gap is
     * divided by 86400000 and truncated, so 36 hours gives 1, while 23 hours gives 0. Any negative
     * gap or parse failure also gives 0.
     */
    public int compareDate(String date1,String date2){
    	int intReturn = 0;
    	try{
    		String pattern = "dd/MM/yyyy HH:mm:ss";
			Date dt1 = new SimpleDateFormat(pattern).parse(date1);
			Date dt2 = new SimpleDateFormat(pattern).parse(date2);
			// get diff in days
			int numberOfDays = (int)((dt1.getTime() - dt2.getTime()) / (1000 * 60 * 60 * 24));
			Log.d("compareDate", date1+":"+date2+"||"+numberOfDays);
			if(numberOfDays>0){
				intReturn = 1;
			}
    	}catch(Exception ex){
    		Log.d("Compare", "loi:"+ex);
    		intReturn = 0;
    	}
    	return intReturn;
    }
    
}
