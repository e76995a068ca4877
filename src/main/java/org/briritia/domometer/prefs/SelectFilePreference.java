/*
 * Keeps a file path as a persisted string, read back with an empty-string fallback. setFilePath
 * persists the path and shows the stored value as the summary.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class SelectFilePreference extends Preference {

	public SelectFilePreference(Context context) {
		super(context);
	}

	public SelectFilePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final String getFilePath() {
		return getPersistedString("");
	}

	public final void setFilePath(String filePath) {
		persistString(filePath);
		setSummary(getPersistedString(""));
	}
}
