// Small stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.view.MenuItem), written for this
// app, handing on to the Android framework menu item.
package com.actionbarsherlock.view;

public interface MenuItem {
	/**
	 * The real Sherlock MenuItem has the full set of item methods, not just these two.
	 */
	int getItemId();
	MenuItem setTitle(int title);

	/** Wraps a framework menu item. */
	final class Wrapper implements MenuItem {
		public final android.view.MenuItem item;

		public Wrapper(android.view.MenuItem item) {
			this.item = item;
		}

		@Override
		public int getItemId() {
			return item.getItemId();
		}

		@Override
		public MenuItem setTitle(int title) {
			item.setTitle(title);
			return this;
		}

	}
}
