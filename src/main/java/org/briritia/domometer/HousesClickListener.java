/*
 * Click handler bound to a BaseActivity; each click starts HousesListActivity through an explicit
 * intent that carries no extras and no flags.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Houses button: opens the houses list.
 */
final class HousesClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	HousesClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HousesListActivity.class);
		activity.startActivity(intent);
	}
}
