/*
 * Persists a text string and shows it as the summary, falling back to the summary captured at
 * construction when the text is null or empty.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class TaggedTextPreference extends Preference {

	private String defaultSummary = "";

	public TaggedTextPreference(Context context) {
		super(context, null);
		captureDefaultSummary();
	}

	public TaggedTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		captureDefaultSummary();
	}

	private void captureDefaultSummary() {
		// Runs in each constructor after the superclass has read the attributes. The cast needs
		// the summary to be a String or null.
		defaultSummary = (String) getSummary();
	}

	public final String getText() {
		return getPersistedString("");
	}

	public final void setText(String text) {
		persistString(text);
		if (text == null || text.equals(""))
			setSummary(defaultSummary);
		else
			setSummary(text);
	}

}
