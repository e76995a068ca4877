// Small stand-in for ActionBarSherlock 4.4 (SherlockFragmentActivity), written for this app, handing on to
// the Android framework (native action bar).
package com.actionbarsherlock.app;

public class SherlockFragmentActivity extends android.support.v4.app.FragmentActivity {
	private ActionBar supportActionBar;

	public ActionBar getSupportActionBar() {
		if (supportActionBar == null) {
			supportActionBar = new ActionBar(getActionBar());
		}
		return supportActionBar;
	}
}
