/*
 * Click handler bound to a BaseActivity; each click starts OperationsListActivity through an
 * explicit intent that carries no extras and no flags.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Operations button: opens the operations list.
 */
final class OperationsClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	OperationsClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OperationsListActivity.class);
		activity.startActivity(intent);
	}
}
