/*
 * Starts CountersListActivity with the boolean "Services" extra set to true; it awaits no result.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Services button: opens the counters list showing the services.
 */
final class ServicesClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	ServicesClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CountersListActivity.class);
		intent.putExtra("Services", true);
		activity.startActivity(intent);
	}
}
