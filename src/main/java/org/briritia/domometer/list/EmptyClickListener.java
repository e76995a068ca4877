/*
 * Shared click listener whose onClick does nothing; ReorderAdapter sets it on each view it
 * inflates.
 */
package org.briritia.domometer.list;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	private static final EmptyClickListener INSTANCE = new EmptyClickListener();

	private EmptyClickListener() {
	}

	public static View.OnClickListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onClick(final View v) { }
}
