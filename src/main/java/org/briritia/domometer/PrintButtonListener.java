/*
 * Print button of the print screen: passes the click on to PrintActivity.print with its activity.
 */
package org.briritia.domometer;

import android.view.View;

final class PrintButtonListener implements View.OnClickListener {

	private final PrintActivity activity;

	PrintButtonListener(PrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PrintActivity.print(activity);
	}
}
