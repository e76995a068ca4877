/*
 * Forwards a tap on the counters list's add button to CountersListActivity.createCounter.
 */
package org.briritia.domometer;

import android.view.View;

final class AddButtonListener implements View.OnClickListener {

	private final CountersListActivity activity;

	AddButtonListener(CountersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.createCounter();
	}
}
