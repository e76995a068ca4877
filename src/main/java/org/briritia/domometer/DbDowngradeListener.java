/*
 * Dialog button handler that finishes the given activity. The which argument is ignored, so any
 * button wired to this listener does the same thing.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * OK of the database-downgrade dialog: closes the app.
 */
final class DbDowngradeListener implements DialogInterface.OnClickListener {
	private final BaseActivity activity;

	DbDowngradeListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
