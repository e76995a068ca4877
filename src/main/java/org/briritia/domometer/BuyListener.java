/*
 * Handles Buy in the free-limit dialog by opening the full version's page through a market: view
 * intent.
 */
package org.briritia.domometer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buy of the free-limit dialog: opens the full version's store page.
 */
final class BuyListener implements DialogInterface.OnClickListener {
	static final String FULL_VERSION_PACKAGE = "org.briritia.domometer.full";

	private final BaseActivity activity;

	BuyListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FULL_VERSION_PACKAGE));
		activity.startActivity(intent);
	}
}
