/*
 * Pages a caller-supplied list of fragments, with optional titles. destroyItem is overridden, so
 * fragments stay attached when they leave the screen.
 */
package sr.com.topsales.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragmentList;
	private String[] titles;

	/**
	 * This constructor leaves titles null, so getPageTitle returns null for every page.
	 */
	public TabLayoutFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.mFragmentList = fragmentList;
	}

	public TabLayoutFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
		super(fm);
		this.mFragmentList = fragmentList;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {

		// An out-of-range position falls back to the first fragment; with 3 fragments, position 5
		// returns fragment 0, while an empty list throws.
		return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
	}

	@Override
	public int getCount() {

		return mFragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null or empty array gives no titles; otherwise titles must have at least as many
		// entries as there are fragments, or indexing throws.
		if (titles == null || titles.length <= 0) {
			return null;
		} else {

			return titles[position];
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Fragments are kept; nothing is destroyed
	}
}
