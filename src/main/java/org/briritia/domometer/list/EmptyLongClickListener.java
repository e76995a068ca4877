/*
 * Shared long-click listener that does nothing and returns false, leaving the event unconsumed;
 * ReorderAdapter sets it on each view it inflates.
 */
package org.briritia.domometer.list;

import android.view.View;

final class EmptyLongClickListener implements View.OnLongClickListener {

	private static final EmptyLongClickListener INSTANCE = new EmptyLongClickListener();

	private EmptyLongClickListener() {
	}

	public static View.OnLongClickListener getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean onLongClick(final View v) {
		return false;
	}
}
