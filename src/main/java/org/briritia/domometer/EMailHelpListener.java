/*
 * Dialog button handler that opens a second, separate alert on the same activity. The alert shows
 * the address help text and has a plain OK button that only closes it.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Help button of the address dialog: shows how to list several addresses.
 */
final class EMailHelpListener implements DialogInterface.OnClickListener {

	private final SendEMailActivity activity;

	EMailHelpListener(SendEMailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AlertDialog.Builder(activity).setTitle(R.string.help).setMessage(R.string.email_help_addresses)
				.setPositiveButton(android.R.string.ok, null).create().show();
	}
}
