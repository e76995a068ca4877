/*
 * Closes the counter delete dialog without deleting anything.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * No of the delete dialog: closes it and keeps the counter.
 */
final class CancelListener implements DialogInterface.OnClickListener {

	CancelListener(CountersListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses cancel rather than dismiss, so the dialog's cancel listener also runs.
		dialog.cancel();
	}
}
