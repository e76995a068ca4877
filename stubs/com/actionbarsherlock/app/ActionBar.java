// Small stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.app.ActionBar), written for this
// app, handing on to the Android framework action bar.
package com.actionbarsherlock.app;

import android.content.Context;
import android.widget.SpinnerAdapter;

public class ActionBar {
	public static final int NAVIGATION_MODE_LIST = android.app.ActionBar.NAVIGATION_MODE_LIST;

	public interface OnNavigationListener {
		boolean onNavigationItemSelected(int itemPosition, long itemId);
	}

	private final android.app.ActionBar bar;

	/**
	 * This stub only wraps the framework action bar, so it needs API 11 or later, unlike
	 * ActionBarSherlock, which supplies its own bar on older Android versions.
	 */
	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayHomeAsUpEnabled(boolean value) {
		bar.setDisplayHomeAsUpEnabled(value);
	}

	public void setHomeButtonEnabled(boolean value) {
		bar.setHomeButtonEnabled(value);
	}

	public void setDisplayShowTitleEnabled(boolean value) {
		bar.setDisplayShowTitleEnabled(value);
	}

	public void setTitle(int title) {
		bar.setTitle(title);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setSubtitle(CharSequence subtitle) {
		bar.setSubtitle(subtitle);
	}

	public Context getThemedContext() {
		return bar.getThemedContext();
	}

	public void setNavigationMode(int mode) {
		bar.setNavigationMode(mode);
	}

	public void setListNavigationCallbacks(SpinnerAdapter adapter, final OnNavigationListener listener) {
		bar.setListNavigationCallbacks(adapter, new android.app.ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				return listener.onNavigationItemSelected(itemPosition, itemId);
			}
		});
	}

	public void setSelectedNavigationItem(int position) {
		bar.setSelectedNavigationItem(position);
	}

}
