// Small stand-in for DragSortListView (its drag controller, obfuscated as "a"), written for this
// app, handing on to the Android framework ListView.
package com.mobeta.android.dslv;

public class a {
	boolean sortEnabled = true;

	public a(DragSortListView listView) {
		listView.controller = this;
	}

	/** Turns sorting by drag on or off. */
	public void a(boolean enabled) {
		sortEnabled = enabled;
	}
}
