/*
 * ListView adapter that shows the items of the public feed field as rows with a thumbnail, title,
 * date, description and source. The owner sets feed before or after attaching the adapter and
 * calls notifyDataSetChanged. Tapping a row starts CustomWebViewClient with the whole feed and the
 * tapped position.
 */
package com.evmetro.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetro.WebViewClient.CustomWebViewClient;
import com.evmetro.financialnews.R;
import com.evmetro.image.ImageLoader;

public class RssAdapter extends BaseAdapter {
	private LayoutInflater  layoutInflater;
	private Context context;
	public ImageLoader imageLoader; 
	public RSSFeed feed;
	public RssAdapter(Activity activity) {
		// The inflater comes from the activity, but context holds the application context, which
		// is also what ImageLoader and startActivity use.
		this.layoutInflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = activity.getApplicationContext();
		imageLoader=new ImageLoader(context);
	}
	@Override
	public int getCount() {
		int i = 0;
    	try{
    		i = this.feed.getItemCount();
    	}catch(Exception ex){
    	}
		return i;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = convertView;
		 try{
	        if (listItem == null) {
	            // Rows are inflated only when no recycled view is passed in, so every row must set
	            // all fields below.
	            listItem = layoutInflater.inflate(R.layout.list_item, null);
	            
	        }
	    	Log.d("title",""+this.feed.getItem(position).getTitle());
	    	Log.d("title","Count:"+this.feed.getItemCount());
	    	ImageView iv = (ImageView)listItem.findViewById(R.id.thumb);
	    	TextView tvTitle = (TextView) listItem.findViewById(R.id.title);
	    	TextView tvDescription = (TextView) listItem.findViewById(R.id.description);
	    	TextView tvDate = (TextView)listItem.findViewById(R.id.date);
	    	TextView tvSource = (TextView)listItem.findViewById(R.id.source);

	    	try{
	    		imageLoader.DisplayImage(this.feed.getItem(position).getImage(), iv);
	    	}catch(Exception ex){
	    	}

	        tvTitle.setText(feed.getItem(position).getTitle());
	        tvDate.setText(this.feed.getItem(position).getDatetime());
	        tvDescription.setText(feed.getItem(position).getDescription());
	        tvSource.setText(feed.getItem(position).getSource());
	        // The position is stored on the row because the click listener reads it back from the
	        // tag. A recycled row then reports its current position, not the one it was first
	        // built for.
	        listItem.setTag(position); 
	        // create handler for listView
	        listItem.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					try{
					int pos = Integer.parseInt(v.getTag().toString());
					Intent i = new Intent(context,CustomWebViewClient.class);
					Bundle bundle=new Bundle();
					// The whole feed is serialized into the extras, so the started activity
					// receives a copy, not this adapter's object.
					bundle.putSerializable("ITEMS", feed);
					bundle.putInt("pos", pos);
					// Required because context is the application context, not an activity, and
					// starting an activity from it needs a new task.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("pos", pos);
					i.putExtras(bundle);
					
					context.startActivity(i);
					}
					catch(Exception ex){
						
					}
					
				}
      
	        });
	    	}catch(Exception ex){
	    	}
		return listItem;
	}
}
