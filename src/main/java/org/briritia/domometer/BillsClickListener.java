/*
 * Starts BillsListActivity when the bills button is tapped.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Bills button: opens the bills list.
 */
final class BillsClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	BillsClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BillsListActivity.class);
		activity.startActivity(intent);
	}
}
