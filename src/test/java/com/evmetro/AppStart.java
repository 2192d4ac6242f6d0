/*
 * These test helpers drive the real launch path. launch reads the manifest's launch intent and
 * builds that activity through its full lifecycle. section turns the launcher's pager to a page
 * and waits for that page's loading text to go away. Feeds load off the main thread, so the wait
 * alternates real sleeps with draining the main looper.
 */
package com.evmetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.evmetro.financialnews.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does and waits for its sections' lists. */
public class AppStart {

	/** The launcher, from the launch Intent that the manifest gives. */
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Resolved by class name, so the tests follow whichever activity the manifest marks as the
		// launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Shows the page at position and waits until its list has been refreshed. */
	public static ListView section(Activity activity, int position) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
		// At most 500 rounds of 20 ms, about 10 seconds, before the assertion below fails the
		// test.
		for (int i = 0; i < 500 && page.findViewById(R.id.textViewLoad).getVisibility() != View.GONE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, page.findViewById(R.id.textViewLoad).getVisibility());
		return (ListView) page.findViewById(R.id.listView);
	}
}
