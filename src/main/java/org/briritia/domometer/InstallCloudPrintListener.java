/*
 * Dialog button handler that starts a view intent for a store URI naming the print app's package;
 * the dialog closes through its button as usual.
 */
package org.briritia.domometer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the Cloud Print app.
 */
final class InstallCloudPrintListener implements DialogInterface.OnClickListener {

	private final PrintActivity activity;

	InstallCloudPrintListener(PrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If no installed app handles market: URIs, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.cloudprint")));
	}
}
