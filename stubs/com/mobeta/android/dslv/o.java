// Small stand-in for DragSortListView (its drop listener, obfuscated as "o"), written for this app,
// handing on to the Android framework ListView.
package com.mobeta.android.dslv;

public interface o {
	/** A row was dragged from position from and dropped at position to. */
	void a(int from, int to);
}
