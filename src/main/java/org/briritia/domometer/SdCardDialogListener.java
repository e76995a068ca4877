/*
 * Finishes the activity that showed the dialog, whichever button was pressed.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * OK of the card-not-mounted dialog: closes the app.
 */
final class SdCardDialogListener implements DialogInterface.OnClickListener {
	private final BaseActivity activity;

	SdCardDialogListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
