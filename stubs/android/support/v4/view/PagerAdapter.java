// Small stand-in for the Android support library v4 (android.support.v4.view.PagerAdapter),
// written for this app, handing on to the Android framework views.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	ViewPager pager;

	public abstract int getCount();

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	/** Called before and after the pager instantiates pages (e.g. to commit fragments). */
	public void startUpdate(ViewGroup container) {
	}

	public void finishUpdate(ViewGroup container) {
	}

	public CharSequence getPageTitle(int position) {
		return null;
	}

	public void notifyDataSetChanged() {
		if (pager != null) {
			// Only adds pages past those already made, with no observers or getItemPosition,
			// unlike the real adapter.
			pager.populate();
		}
	}
}
