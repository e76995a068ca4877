/*
 * Preference click handler that passes the current header text and the preference title to
 * TextEditActivity as the "text" and "title" extras.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the text editor for the header; the result comes back to onActivityResult with request code 1.
 */
final class EMailHeaderClickListener implements Preference.OnPreferenceClickListener {

	private final SendEMailActivity activity;

	EMailHeaderClickListener(SendEMailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, TextEditActivity.class);
		intent.putExtra("text", activity.headerPreference.getText());
		intent.putExtra("title", String.valueOf(preference.getTitle()));
		activity.startActivityForResult(intent, 1);
		// Returning true marks the click as handled, so the preference runs no default action of
		// its own.
		return true;
	}
}
