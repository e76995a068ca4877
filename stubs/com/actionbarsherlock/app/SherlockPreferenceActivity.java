// Small stand-in for ActionBarSherlock 4.4 (SherlockPreferenceActivity), written for this app, handing on to
// the Android framework (native action bar and menus).
package com.actionbarsherlock.app;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class SherlockPreferenceActivity extends android.preference.PreferenceActivity {
	private ActionBar supportActionBar;

	public ActionBar getSupportActionBar() {
		if (supportActionBar == null) {
			supportActionBar = new ActionBar(getActionBar());
		}
		return supportActionBar;
	}

	public MenuInflater getSupportMenuInflater() {
		return new MenuInflater(getMenuInflater());
	}

	// The framework menu calls are handed to the Sherlock-typed ones, which subclasses override.

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		return onCreateOptionsMenu(new Menu.Wrapper(menu));
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItem.Wrapper(item));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
