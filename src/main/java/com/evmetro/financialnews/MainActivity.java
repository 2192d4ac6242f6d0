/*
 * The pager's page count and its titles both come from the sections string array, so one more
 * entry there means one more page. The fragment for each page is built from the page's number, not
 * from its title.
 */
package com.evmetro.financialnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evmetro.util.DialogExit;

/**
 * The launcher: the nine news sections as swipeable pages. Section N is
 * PlaceholderFragment.newInstance(N). Back asks whether to exit.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	public void onBackPressed() {
		new DialogExit(this, this).show();
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Read from the outer activity's resources when the adapter is built. Position 0 shows
		 * sections[0] as its title and loads section 1.
		 */
		private String[] sections = getResources().getStringArray(R.array.sections);

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions start at 0 and section numbers at 1, so position 8 builds section 9.
			return PlaceholderFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			return sections.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return sections[position];
		}
	}
}
