/*
 * Shows the items of an RSSFeed passed in the launching intent as swipeable pages, each page a
 * fragment holding a WebView that loads that item's link. The pager adapter creates one fragment
 * per feed item and hands it its position through the "pos" argument, and the fragment reads the
 * feed and writes the link into the activity's url field. The static currentpos, set at start and
 * on every page selection, decides load timing: a fragment at the current position loads at once,
 * while the first two other fragments wait 1650 ms and later ones load at once. Pause, resume and
 * destroy are forwarded to the ad object and each fragment's WebView.
 */
package com.evmetro.WebViewClient;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evmetro.financialnews.R;
import com.evmetro.parser.RSSFeed;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class CustomWebViewClient extends FragmentActivity {
	ProgressBar mProgressBar;
	/**
	 * Holds the link of whichever fragment ran onCreateView most recently, since every fragment
	 * overwrites it.
	 */
	String url="";
	private DescAdapter adapter;
	private RSSFeed feed;
	private ViewPager pager;
	private int mProgressStatus = 0;
	private View mContentView;
	Button cmdok;
	/**
	 * Static, so it is shared by every instance of this activity and read by the static fragment
	 * class to pick which page loads immediately.
	 */
	private static int currentpos =0;
	private static int API = android.os.Build.VERSION.SDK_INT;
	/**
	 * Counts fragments whose load was delayed; once it passes 1, every later fragment loads
	 * without delay.
	 */
	int isLoad = 0;
	int pos;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	/**
	 * Initializes the ad SDK; any exception is only logged, so a failed init does not stop
	 * onCreate.
	 */
	private void startAd() {
		try {
			StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true); 
			Log.d("startAd1","startAd.loadAd()");
		} catch (Exception e) {
			Log.d("startAd","startAd.loadAd():"+e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		// Exceptions while releasing the ad and pager references are swallowed so super.onDestroy
		// always runs.
		try {
			if(startAppAd != null) {
				startAppAd.close();
			}
			adapter = null;
		    pager.destroyDrawingCache();
			pager = null;
			feed = null;
			
		} catch (Exception e) {}
		super.onDestroy();
	}
	
	public void onPause() {
		if(startAppAd != null) {
			startAppAd.onPause();
		}
		super.onPause();
	}
	
	public void onResume() {
		super.onResume();
		if(startAppAd != null) {
			startAppAd.onResume();
		}
	}
	@Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);

		 // Both extras are required: getExtras() or the feed being absent makes the code below
		 // fail, and the feed must be set before setAdapter because the adapter's getCount reads
		 // it.
		 pos = getIntent().getExtras().getInt("pos"); 
		 feed= (RSSFeed) getIntent().getSerializableExtra("ITEMS");
		
    
		adapter = new DescAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// Set before setCurrentItem so the fragment created for the starting page sees a matching
		// position and loads without the delay.
		currentpos = pos;
		pager.setCurrentItem(pos);
	
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
		
		@Override 
		public void onPageScrollStateChanged(int state){}
		
		@Override 
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
		
		@Override 
		public void onPageSelected(int position){
			// Keeping currentpos in step with the visible page lets fragments created later
			// compare against the page the user is on.
			currentpos = position;
			Log.d("onPageSelected","onPageSelected:"+position);
		}
		
		
		});
	startAd();
	 Toast toast = Toast.makeText(this, "Loading............",Toast.LENGTH_LONG);
		// Places the toast at the top-left corner, 132 pixels down from the top.
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 132);
		toast.show();
    }
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True only when an active network exists and reports itself connected; no active network
	    // gives false.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

    /**
     * Animates the bar toward the new value: a higher value animates from the current progress, a
     * lower one restarts from 0, and an equal value starts no animation. For example, from 70 a
     * call with 40 animates 0 to 40.
     */
    public void updateProgress(int progress) {
        if (progress > mProgressBar.getProgress()) {
            final ObjectAnimator animation = ObjectAnimator.ofInt (mProgressBar, "progress", progress);
            animation.setDuration (200);
            animation.setInterpolator (new DecelerateInterpolator());
            animation.start();
        } else if (progress < mProgressBar.getProgress()) {
            final ObjectAnimator animation = ObjectAnimator.ofInt (mProgressBar, "progress", 0, progress);
            animation.setDuration (200);
            animation.setInterpolator (new DecelerateInterpolator());
            animation.start();
        }

        // At 100 or more the bar stays visible for 2000 ms and is then hidden; any lower value
        // makes it visible at once.
        if (progress >= 100) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }, 2000);
        } else {
            mProgressBar.setVisibility (View.VISIBLE);
        }
    }
    public class DescAdapter extends FragmentStatePagerAdapter {
		public DescAdapter(FragmentManager fm) {
			super(fm);
		}
	
		public int getCount() {
		
			// One page per feed item, so the pager's range is 0 to getItemCount() - 1.
			return feed.getItemCount();
		}

		 public Fragment getItem(int position) {
	        
	        // onCreateView reads the position from the "pos" argument, which a fragment the system
	        // recreates with the empty constructor keeps.
	        WebViewPlaceholderFragment frag = new WebViewPlaceholderFragment(position);
            Bundle args = new Bundle();
            args.putInt("pos", position);
            frag.setArguments(args);
            return frag;
	}
	}
	@SuppressLint("ValidFragment")
public static class WebViewPlaceholderFragment extends Fragment{
	
	public WebViewPlaceholderFragment (){}
  @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initializeSettings(WebSettings settings, Context context) {
		// API holds the device SDK level, so each check applies a setting only on the versions it
		// names: below 18 the app cache size is raised, below 17 smooth transition is enabled, and
		// from 17 up media needs a user gesture.
		if (API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			settings.setAppCacheMaxSize(Long.MAX_VALUE);
		}

		if (API < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setEnableSmoothTransition(true);
		}

		if (API > Build.VERSION_CODES.JELLY_BEAN) {
			settings.setMediaPlaybackRequiresUserGesture(true);
		}

		// Below API 19 the web databases are stored under the cache directory in a "databases"
		// subfolder.
		if (API < Build.VERSION_CODES.KITKAT) {
			settings.setDatabasePath(context.getCacheDir() + "/databases");
		}
		settings.setDomStorageEnabled(true);

		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(context.getCacheDir().toString());

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setGeolocationDatabasePath(context.getFilesDir().toString());
		settings.setAllowFileAccess(true);
		settings.setDatabaseEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setAllowContentAccess(true);
		settings.setDefaultTextEncodingName("utf-8");
		// From API 17 up, JavaScript in file URLs may not read other files or other origins, while
		// file and content access stay enabled above.
		if (API > 16) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}

	}
	
	private WebView mainWebView ; 
	int positionIn=0;
    public WebViewPlaceholderFragment(int position) {
		positionIn = position;
	}
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			View rootView = inflater.inflate(R.layout.mainwebview, container,false);
			CustomWebViewClient activity = (CustomWebViewClient) getActivity();
			// The argument, not the constructor value, fixes the position, so a fragment recreated
			// through the empty constructor still shows the right item.
			positionIn = getArguments().getInt("pos");
			Boolean SwitchOfflineOn = false;
			activity.url = activity.feed.getItem(positionIn).getLink();
			mainWebView = (WebView) rootView.findViewById(R.id.webview);
			mainWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			WebSettings webSettings = mainWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			
			webSettings.setSupportZoom(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			
			// Runs after the JavaScript and zoom settings above, so a setting it also touches ends
			// with its value.
			initializeSettings(webSettings, activity.getApplicationContext());
			
			mainWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			 mainWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			mainWebView.setAlwaysDrawnWithCacheEnabled(true);
			mainWebView.setScrollbarFadingEnabled(true);
			mainWebView.setSaveEnabled(true);
			mainWebView.setWebChromeClient(new WebChromeClient());
			mainWebView.setDownloadListener(new LightningDownloadListener(getActivity()));
			if (SwitchOfflineOn){
				mainWebView.getSettings().setAppCacheMaxSize(10*1024*1024); // 10MB
				mainWebView.getSettings().setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());
				mainWebView.getSettings().setAllowFileAccess(true);
				mainWebView.getSettings().setAppCacheEnabled(true);
				mainWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				if ( !activity.isNetworkAvailable() ) { // loading offline
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
						mainWebView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ONLY );
			        }
				}
				Log.d("SwitchOfflineOn",""+SwitchOfflineOn);
			}else{
				// LOAD_NO_CACHE makes the WebView fetch pages from the network instead of using
				// cached copies.
				mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				Log.d("SwitchOfflineOn",""+SwitchOfflineOn+"False1");
			};
			mainWebView.setWebViewClient(new LightningWebClient(getActivity().getApplicationContext()));
			
			
			// The selected page loads at once; the first neighbouring pages load after a delay
			boolean canDoAnything = (currentpos==positionIn);
			// Example: opening at position 5 gives 5 an immediate load; the next two fragments for
			// other positions raise isLoad to 1 and then 2 and are delayed, and any fragment after
			// them passes this check.
			canDoAnything = canDoAnything | (activity.isLoad>1);
			// The link is copied now because another fragment may overwrite activity.url before
			// the delayed load runs.
			final String urlDelay = activity.url;
			if (canDoAnything)
					{
						mainWebView.loadUrl(activity.url);
						Log.d("onPageSelected", "onPageSelected Load:"+activity.url);
		            }else 
			{
				activity.isLoad++;
				   final Handler handler = new Handler();
			     	        handler.postDelayed(new Runnable() {
			     	          @Override
			     	          public void run() {
			     	        	 
			     				Log.d("onPageSelected","onPageSelected Load:"+urlDelay);
			     					mainWebView.loadUrl(urlDelay);
			     	          }
			                     }, 1650);
		    }		
			
			return rootView;
		}
	
	/**
	 * mainWebView is null if this fragment's view was never created. Loading is stopped, the
	 * WebView destroyed, and any exception is ignored.
	 */
	public  void onDestroy() {
  		try {
  			if (mainWebView!=null) {
  				mainWebView.stopLoading();
  				mainWebView.destroy();
  				Log.d("mainWebView","mainWebView.destroy()");
  			}
  		} catch (Exception e) {
  		}
  		super.onDestroy();
  	}
	
  	public void onPause() {
  		if (mainWebView!=null) {
  			// Pausing the WebView stops its page processing while the fragment is not in the
  			// foreground; onResume below restarts it.
  			mainWebView.onPause();
  			Log.d("mainWebView","mainWebView.onPause()");
  		}
  		super.onPause();
  	}
  	
  	public void onResume() {
  		super.onResume();
  		if (mainWebView!=null) {
  			mainWebView.onResume();
  			Log.d("mainWebView","mainWebView.onResume()");
  		}
  	}
}
}
