/*
 * Closes the bill delete confirmation, leaving the bill untouched.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * No of the delete dialog: closes it and keeps the bill.
 */
final class CancelBillDeleteListener implements DialogInterface.OnClickListener {

	CancelBillDeleteListener(BillsListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses cancel instead of dismiss, so a cancel listener set on the dialog also fires.
		dialog.cancel();
	}
}
