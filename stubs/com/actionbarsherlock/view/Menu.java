// Small stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.view.Menu), written for this app,
// handing on to the Android framework menu.
package com.actionbarsherlock.view;

public interface Menu {
	/**
	 * The real Sherlock Menu also has add, size and the other Menu methods.
	 */
	MenuItem findItem(int id);

	/** Wraps a framework menu. */
	final class Wrapper implements Menu {
		public final android.view.Menu menu;

		public Wrapper(android.view.Menu menu) {
			this.menu = menu;
		}

		@Override
		public MenuItem findItem(int id) {
			android.view.MenuItem item = menu.findItem(id);
			return item == null ? null : new MenuItem.Wrapper(item);
		}
	}
}
