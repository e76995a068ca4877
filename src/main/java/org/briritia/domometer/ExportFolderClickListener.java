/*
 * Preference click handler that opens SelectFileActivity from the given export activity, passing
 * that activity's folderPreference path as the "File" extra.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.preference.Preference;

/**
 * The export's folder preference: opens SelectFileActivity at the chosen folder.
 */
final class ExportFolderClickListener implements Preference.OnPreferenceClickListener {
	private final ExportReadingsActivity activity;

	ExportFolderClickListener(ExportReadingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, SelectFileActivity.class);
		intent.putExtra("File", activity.folderPreference.getFilePath());
		// The picked result returns to the activity's onActivityResult under request code 0.
		activity.startActivityForResult(intent, 0);
		// Returning true marks the click as handled.
		return true;
	}
}
