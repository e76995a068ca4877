// Small stand-in for DragSortListView (its drag controller), written for this
// app, handing on to the Android framework ListView.
package com.mobeta.android.dslv;

public class DragSortController {
	boolean sortEnabled = true;

	public DragSortController(DragSortListView listView) {
		// Registers itself with the list, whereas the real controller must be set on the list
		// separately.
		listView.controller = this;
	}

	/** Turns sorting by drag on or off. */
	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}
}
