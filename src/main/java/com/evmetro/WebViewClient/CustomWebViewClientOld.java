/*
 * Loads the single URL given in the "URL" intent extra into a full-screen WebView. The saved
 * "SwitchOfflineOn" preference picks the cache behaviour: when on, the app cache is enabled and,
 * with no connection on API 19 or higher, pages come only from the cache; when off, the cache is
 * bypassed. The back key steps back through the WebView's history before leaving the activity. The
 * progress bar is driven by two fixed updateProgress calls, not by the page's real progress.
 */
package com.evmetro.WebViewClient;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evmetro.financialnews.R;
import com.evmetro.util.Commonlib;

public class CustomWebViewClientOld extends Activity {
	ProgressBar mProgressBar;
	String url="";
	private WebView mainWebView;
	private int mProgressStatus = 0;
	private View mContentView;
	Button cmdok;
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainwebview);
	
		mProgressBar = (ProgressBar)findViewById(R.id.activity_bar);
	     // Hidden until updateProgress(0) below makes it visible.
	     mProgressBar.setVisibility(ProgressBar.GONE);
		// Reads the boolean preference stored under "SwitchOfflineOn" in the app's saved
		// preferences.
		Boolean SwitchOfflineOn = Commonlib.loadSavedPreferences(getApplicationContext(), "SwitchOfflineOn");
		 url = getIntent().getExtras().getString("URL"); 
		mainWebView = (WebView) findViewById(R.id.webview);
		mainWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		WebSettings webSettings = mainWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		mainWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		 mainWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		mainWebView.setAlwaysDrawnWithCacheEnabled(true);
		mainWebView.setScrollbarFadingEnabled(true);
		mainWebView.setSaveEnabled(true);
		mainWebView.setWebChromeClient(new WebChromeClient());
		if (SwitchOfflineOn ){
			mainWebView.getSettings().setAppCacheMaxSize(10*1024*1024); // 10MB
			mainWebView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
			mainWebView.getSettings().setAllowFileAccess(true);
			mainWebView.getSettings().setAppCacheEnabled(true);
			mainWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			// Only when offline on API 19 or higher does the mode switch to cache-only; on older
			// devices it stays LOAD_DEFAULT.
			if ( !isNetworkAvailable() ) { // loading offline
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
					mainWebView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ONLY );
		        }
			}
			Log.d("SwitchOfflineOn",""+SwitchOfflineOn);
		}else{
			mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			Log.d("SwitchOfflineOn",""+SwitchOfflineOn+"False1");
		};
		
		mainWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            // Back is consumed only when the WebView has history to return to; otherwise false
	            // lets the activity handle it normally.
	            if(keyCode == KeyEvent.KEYCODE_BACK) {
	            	if(mainWebView.canGoBack()){
	            	    mainWebView.goBack();
	            	    return true;
	            	}
	            }
	            return false;
	        }
	    });
		mainWebView.setWebViewClient(new LightningWebClient(getApplicationContext()));

		mainWebView.loadUrl(url); // view detail news
		// Starting at 0 shows the bar; 50 ms later the call with 100 fills it and schedules hiding
		// it 2000 ms after that.
		updateProgress(0);
		Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	          @Override
	          public void run() {
	        	  // The real load progress is only logged here; it does not set the bar.
	        	  Log.d("mainWebView",""+mainWebView.getProgress());
					  updateProgress(100);
	          }
            }, 50);
	
	}

	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

    public WebView getWebView() {
        // Returns the WebView, which stays null until onCreate has run.
        return mainWebView;
    }
    public void updateProgress(int progress) {
        // A higher value animates from the current progress, a lower value restarts from 0, and an
        // equal value leaves the bar unchanged apart from its visibility. For example, from 30 a
        // call with 100 animates to 100 and hides the bar 2000 ms later.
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
	
}
