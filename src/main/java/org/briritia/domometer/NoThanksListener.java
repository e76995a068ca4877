/*
 * Dialog button handler that finishes the BaseActivity it was created with; the button closes the
 * dialog as usual.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * No thanks of the free-limit dialog: closes the app.
 */
final class NoThanksListener implements DialogInterface.OnClickListener {
	private final BaseActivity activity;

	NoThanksListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
