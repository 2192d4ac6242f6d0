/*
 * DisplayImage records which URL each view now wants and clears the view. It shows a cached bitmap
 * at once, or queues a download on a pool of three threads. The decoded bitmap is cached by URL
 * and posted to the main thread, where it is set only if the view still wants that URL.
 */
package com.evmetro.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads row thumbnails off the main thread and keeps them in memory. A view that has since been
 * given another URL (a recycled row) is left alone when the older download ends.
 */
public class ImageLoader {
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are gone drop out; the value is the URL most recently asked for
	 * that view.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * An empty URL leaves the row without a picture.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first, even for an empty URL, so a download still running for the row's old URL
		// no longer matches and is dropped.
		imageViews.put(imageView, url);
		// Cleared so a recycled row never shows its previous picture while the new one loads.
		imageView.setImageDrawable(null);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				// Cached even if the view has moved on, so the next row with this URL is served
				// without a download.
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(5 * 1000);
			InputStream in = connection.getInputStream();
			try {
				// decodeStream gives null for data it cannot decode, which ends the task with
				// nothing cached or shown.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.d("ImageLoader", "load failed:" + url + " " + e);
			return null;
		}
	}
}
