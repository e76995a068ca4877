/*
 * Starts CountersListActivity from the BaseActivity this listener was created with. No extras are
 * added to the intent.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Counters button: opens the counters list.
 */
final class CountersClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	CountersClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CountersListActivity.class);
		activity.startActivity(intent);
	}
}
