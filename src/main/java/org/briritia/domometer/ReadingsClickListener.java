/*
 * Opens MonthsListActivity from a BaseActivity; it passes nothing and awaits no result.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Readings button: opens the months list.
 */
final class ReadingsClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	ReadingsClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MonthsListActivity.class);
		activity.startActivity(intent);
	}
}
