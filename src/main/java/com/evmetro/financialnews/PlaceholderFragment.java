package com.evmetro.financialnews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetro.parser.DOMParser;
import com.evmetro.parser.RSSFeed;
import com.evmetro.parser.RSSItem;
import com.evmetro.parser.RSSLinkList;
import com.evmetro.parser.RssAdapter;
import com.evmetro.util.Commonlib;

import java.util.ArrayList;

/**
 * Lint is told to ignore the constructor that takes an argument. The section number travels
 * through that constructor and is also stored in the arguments bundle, which onCreateView reads
 * so that a fragment the system recreates with the empty constructor keeps its section.
 */
@SuppressLint("ValidFragment")
public class PlaceholderFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
	private static final String ARG_SECTION_NUMBER = "section_number";
    private Context context;
    private ListView listView;
    private RssAdapter myAdapter;
    private TextView textviewLoad;
    private int mySectionNumber = 0;
    public PlaceholderFragment() {
	}
    @SuppressLint("ValidFragment")
	public PlaceholderFragment(int pos) {
    	mySectionNumber = pos;
	}
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment(sectionNumber);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	mySectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        View rootView = inflater.inflate(R.layout.fragment_mainfeed, container, false);
		context = rootView.getContext();
		// get listview 
		listView = (ListView) rootView.findViewById(R.id.listView);
		textviewLoad = (TextView)rootView.findViewById(R.id.textViewLoad);// set text waiting
		// create rssadapter
		myAdapter = new RssAdapter(getActivity());
		String fName = Commonlib.feedFileName+this.mySectionNumber;
		myAdapter.feed = Commonlib.ReadFeed(fName,context);
		// With no cache file the adapter gets an empty feed and the list starts with zero rows.
		if(myAdapter.feed == null){
			myAdapter.feed = new RSSFeed();
		}
		listView.setAdapter(myAdapter);// set adapter for listview 
		//-------------------------------------------------------------------------
		// create aync task loadding data        			
        objUpdateFeed = new AsyncUpdateFeed();// create aync task update feed go to webservive get rss
        // The section number is passed as text. doInBackground knows only "1" to "9"; any other
        // value yields no links and an empty feed.
        objUpdateFeed.strIn = ""+this.mySectionNumber;//set danh muc
		objUpdateFeed.execute();// exe aync
        return rootView;// return view to show on activity 
    }
    /**
     * The cache and the list are replaced only when the new feed has items. A failed or empty
     * download leaves the cached items on screen.
     */
    public synchronized void refreshAdapter(RSSFeed feed){
		try{
			textviewLoad.setVisibility(View.GONE);// delete text waiting
			if(feed.getItemCount() > 0){
				myAdapter.feed = feed;
				listView.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				String fileName = Commonlib.feedFileName+this.mySectionNumber;
				Commonlib.WriteFeed(feed,fileName, context);//save rss to file
			}
			}catch(Exception ex){
		}
	}
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread. That is why
	 * views are touched only in refreshAdapter.
	 */
	private class AsyncUpdateFeed extends AsyncTask<Void, Void, Void> {
		public RSSFeed feed = new RSSFeed();
		public String strIn ="";
		@Override
		protected Void doInBackground(Void... arg0) {
			DOMParser myParser = new DOMParser();
			RSSLinkList objRssLinkList = new RSSLinkList();
			ArrayList<RSSLinkList.RSSLink> RSSLinkListget=new ArrayList<RSSLinkList.RSSLink>();
			try{
			Log.d("strIn","strIn:"+strIn );
			// create link list for the case
    		if(strIn.equals("1")){//tin chinh
    			RSSLinkListget = objRssLinkList.getRSSLinklistTopNew();
    		}else if(strIn.equals("2")){
    			RSSLinkListget = objRssLinkList.getRSSLinklistStock();
    		}else if(strIn.equals("3")){
    			RSSLinkListget = objRssLinkList.getRSSLinklistBDS();
    		}else if(strIn.equals("4")){
    			RSSLinkListget = objRssLinkList.getRSSLinklistDN();
    		}else if(strIn.equals("5")){
    			RSSLinkListget = objRssLinkList.getRSSLinklistTCNH();
    		}else if(strIn.equals("6")){
    			RSSLinkListget = objRssLinkList.getRSSLinklistTCQT();
    		}else if(strIn.equals("7")){
    			RSSLinkListget = objRssLinkList.getRSSLinklistKTVM();
    		}else if(strIn.equals("8")){
    			RSSLinkListget = objRssLinkList.getRSSLinklistHH();
    		}else if(strIn.equals("9")){
    			//gia vang
    			RSSItem item = new RSSItem();
    			item.setDate(Commonlib.getTime("dd/MM/yyyy HH:mm"));
    			item.setTitle("Giá vàng trong nước");
    			item.setDescription("Giá vàng trong nước");
    			item.setSource("Giavang.net");
    			item.setLink("http://vip.giavang.net/teline2/data/banggiavang.php");
    			feed.addItem(item);
    			//ty gia ngoai te
    			RSSItem item1 = new RSSItem();
    			item1.setDate(Commonlib.getTime("dd/MM/yyyy HH:mm"));
    			item1.setTitle("Tỷ giá ngoại tệ");
    			item1.setDescription("Tỷ giá ngoại tệ");
    			item1.setSource("Giavang.net");
    			item1.setLink("http://vip2.giavang.net/teline2/data/tygia/vcbex.php");
    			feed.addItem(item1);
    			return null;
    		}
    		// excute all link from list of source
    		int intcount = RSSLinkListget.size();
    		for(int i =0;i<intcount;i++){
    			// parseXml returns the same accumulating feed on every call. After the loop, feed
    			// holds items from every link, in link order, minus repeated titles.
    			feed = myParser.parseXml(RSSLinkListget.get(i).link,RSSLinkListget.get(i).source);
    		}
    		// sort feed
    		feed.sort();
			}catch(Exception e){
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			refreshAdapter(feed);
			super.onPostExecute(result);
		}
	}
    private Handler handlerUpdateFeed = new Handler() {

        private Object lock = new Object();
        @Override
        public void handleMessage(Message msg) {
        	try{
        	String danhmuc = msg.getData().getString("danhmuc");
           	Log.d("time", "handlerUpdateFeed danh muc:"+danhmuc);
           	
        	synchronized (lock)
        	{
        		myAdapter.notifyDataSetChanged();
				textviewLoad.setVisibility(View.GONE);
    			lock.notify();
        	}
            }catch(Exception ex){
            	Log.d("time loi 333 23456", "handlerUpdateFeed:"+ex.getMessage());
               }
        }
    };
    private AsyncUpdateFeed objUpdateFeed; 
}
