/*
 * Decides whether to show the changelog by comparing the app's versionName with the one saved in
 * default shared preferences. It builds the dialog and acts as the OK handler, which saves the
 * current version. The caller checks isNeeded before showing getDialog.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * The changelog, shown once per app version. Its OK remembers the version.
 */
final class ChangelogDialog implements DialogInterface.OnClickListener {
	private static final String KEY = "changelog_version";

	private final BaseActivity activity;

	ChangelogDialog(BaseActivity activity) {
		this.activity = activity;
	}

	private String getVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public final boolean isNeeded() {
		// True whenever the saved value differs from the current versionName, for example after an
		// update changes it.
		return !getVersion().equals(PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY, ""));
	}

	public final AlertDialog getDialog() {
		return new AlertDialog.Builder(activity)
		.setTitle(R.string.main_changelog_title)
		.setMessage(R.string.main_changelog_text)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, this)
		.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit writes synchronously, so the next isNeeded sees the new value.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(KEY, getVersion()).commit();
	}
}
