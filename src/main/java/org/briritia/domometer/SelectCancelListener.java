package org.briritia.domometer;

import android.app.Activity;
import android.view.View;

final class SelectCancelListener implements View.OnClickListener {

	private final SelectFileActivity activity;

	SelectCancelListener(SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
