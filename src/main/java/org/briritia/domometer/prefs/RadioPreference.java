/*
 * List preference whose summary shows the readable entry matching the current value. setValue,
 * loading entries from resources and a positive dialog close all refresh the summary through
 * updateSummaryFor.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

public class RadioPreference extends ListPreference {

	public RadioPreference(Context context) {
		super(context, null);
	}

	public RadioPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears the summary only when either array is unset. When no entry value matches, for example
	 * for a null value or one not in the list, the summary is left as it was.
	 */
	private void updateSummaryFor(String value) {
		CharSequence[] entryValues = getEntryValues();
		CharSequence[] entries = getEntries();
		if(entryValues == null || entries == null) {
			setSummary("");
		} else {
			for(int i = 0; i < entryValues.length; i++) {
				if(entryValues[i].toString().equals(value)) {
					setSummary(entries[i]);
					return;
				}
			}
		}
	}

	public final void setEntriesFromResources(int entriesRes, int valuesRes) {
		String[] entries = getContext().getResources().getStringArray(
				entriesRes);
		String[] values = getContext().getResources().getStringArray(
				valuesRes);
		// Both arrays are sized from the entries resource, so the values resource needs at least
		// as many items, and any extra values are dropped.
		CharSequence[] entries2 = new CharSequence[entries.length];
		CharSequence[] values2 = new CharSequence[entries.length];
		for (int i = 0; i < entries2.length; i++) {
			entries2[i] = entries[i];
			values2[i] = values[i];
		}
		setEntries(entries2);
		setEntryValues(values2);
		// Refreshes the summary for the value already held, since it may have been set before the
		// entries existed.
		updateSummaryFor(getValue());
	}

	@Override
	protected View onCreateDialogView() {
		return super.onCreateDialogView();
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// On a positive result the value now held is persisted again and its entry is shown; a
		// cancel changes neither.
		if (positiveResult) {
			String newValue = getValue();
			persistString(newValue);
			updateSummaryFor(newValue);
		}
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		updateSummaryFor(value);
	}

}
