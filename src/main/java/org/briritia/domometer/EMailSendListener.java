/*
 * Button handler that calls SendEMailActivity.send with the activity it was created with.
 */
package org.briritia.domometer;

import android.view.View;

final class EMailSendListener implements View.OnClickListener {

	private final SendEMailActivity activity;

	EMailSendListener(SendEMailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SendEMailActivity.send(activity);
	}
}
