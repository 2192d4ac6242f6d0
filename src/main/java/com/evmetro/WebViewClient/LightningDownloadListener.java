/*
 * Hands each download the WebView reports to the system DownloadManager as an enqueued request, so
 * the transfer and its notification outlive the page. The activity is kept only to reach that
 * service.
 */
package com.evmetro.WebViewClient;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

/**
 * Hands a download that the WebView meets to Android's DownloadManager, into Downloads.
 */
public class LightningDownloadListener implements DownloadListener {
	private Activity activity;

	public LightningDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// When Content-Disposition names a file it is used, so an attachment header naming
		// bao-cao.pdf saves as bao-cao.pdf. Otherwise a name is guessed from the URL and mime
		// type. The same name is the notification title and the file under Downloads.
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.addRequestHeader("User-Agent", userAgent);
		request.setMimeType(mimetype);
		request.setTitle(fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}
}
