/*
 * Preference click handler that opens TextEditActivity with the current subject text and the
 * preference title as the "text" and "title" extras.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the text editor for the subject; the result comes back to onActivityResult with request code 0.
 */
final class EMailSubjectClickListener implements Preference.OnPreferenceClickListener {

	private final SendEMailActivity activity;

	EMailSubjectClickListener(SendEMailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, TextEditActivity.class);
		intent.putExtra("text", activity.subjectPreference.getText());
		intent.putExtra("title", String.valueOf(preference.getTitle()));
		// Request code 0 is what separates the subject result from the header editor's code 1.
		activity.startActivityForResult(intent, 0);
		return true;
	}
}
