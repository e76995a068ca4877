package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Operations button: opens the operations list.
 */
public class UpClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	public UpClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OperationsListActivity.class);
		activity.startActivity(intent);
	}
}
