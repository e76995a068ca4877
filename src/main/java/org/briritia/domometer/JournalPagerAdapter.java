/*
 * Shows the journal's two fragments in a ViewPager by handling the fragment transactions itself.
 * startUpdate opens a transaction, instantiateItem and destroyItem add and remove fragments within
 * it, and finishUpdate commits it at once. The fragments are tagged page0 and page1 so that, after
 * a restart, findFragment reuses the ones the fragment manager restored. The adapter also
 * registers itself as the pager's page listener and refreshes whichever page becomes selected.
 */
package org.briritia.domometer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * The journal's two pages, readings and payments, as fragments added to the pager.
 */
final class JournalPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * A page: its tab title and its fragment.
	 */
	static final class Page {
		private final String title;
		private final JournalFragment fragment;

		Page(String title, JournalFragment fragment) {
			this.title = title;
			this.fragment = fragment;
		}

		JournalFragment getFragment() {
			return fragment;
		}
	}

	private final FragmentManager fragmentManager;
	private final Page[] pages;
	/**
	 * Open only between startUpdate and finishUpdate; instantiateItem and destroyItem rely on the
	 * pager calling them inside that window.
	 */
	private FragmentTransaction transaction = null;
	/**
	 * Keeps the listener from being added again on every startUpdate.
	 */
	private boolean listening = false;

	JournalPagerAdapter(JournalActivity activity, FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		// The array order fixes the positions, 0 for readings and 1 for payments, and these must
		// match the tags that findFragment and instantiateItem build.
		pages = new Page[] {
				new Page(activity.getString(R.string.journal_page_readings), findFragment(0, new ReadingsFragment())),
				new Page(activity.getString(R.string.journal_page_payments), findFragment(1, new PaymentsFragment())) };
	}

	// After a restart the fragment manager already holds the pages' fragments.
	private JournalFragment findFragment(int position, JournalFragment fragment) {
		Fragment restored = fragmentManager.findFragmentByTag("page" + position);
		return restored != null ? (JournalFragment) restored : fragment;
	}

	public Page getPage(int position) {
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages[position].title;
	}

	@Override
	public void startUpdate(ViewGroup container) {
		// A page is redrawn when it is shown, so the payments follow the readings just entered.
		if (!listening) {
			((ViewPager) container).addOnPageChangeListener(this);
			listening = true;
		}
		transaction = fragmentManager.beginTransaction();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		JournalFragment fragment = pages[position].getFragment();
		// A fragment that is already added, such as one restored by the fragment manager, is
		// returned without being added a second time.
		if (!fragment.isAdded()) {
			transaction.add(container.getId(), fragment, "page" + position);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction.remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// The commit runs at once, so the fragments' views exist before the pager calls
		// isViewFromObject; allowing state loss keeps the commit from throwing after the state has
		// been saved.
		transaction.commitNowAllowingStateLoss();
		transaction = null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches a pager child to the fragment whose root view it is.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void onPageSelected(int position) {
		pages[position].getFragment().refresh();
	}
}
