/*
 * Opens TextEditActivity with the current header text and the preference's title, under request
 * code 1, so the edited text comes back to PrintActivity.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the text editor for the header; any request code sets the header on return.
 */
final class PrintHeaderClickListener implements Preference.OnPreferenceClickListener {

	private final PrintActivity activity;

	PrintHeaderClickListener(PrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, TextEditActivity.class);
		intent.putExtra("text", activity.headerPreference.getText());
		// String.valueOf turns the CharSequence title into a String extra.
		intent.putExtra("title", String.valueOf(preference.getTitle()));
		activity.startActivityForResult(intent, 1);
		// True marks the click as handled.
		return true;
	}
}
