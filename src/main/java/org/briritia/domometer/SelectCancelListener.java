/*
 * Cancel button shared by screens started for a result: it returns RESULT_CANCELED with no data
 * and closes the screen.
 */
package org.briritia.domometer;

import android.app.Activity;
import android.view.View;

final class SelectCancelListener implements View.OnClickListener {

	// The file picker's, or the text editor's
	private final Activity activity;

	SelectCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
