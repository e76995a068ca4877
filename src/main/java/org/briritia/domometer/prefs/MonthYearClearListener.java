/*
 * Holds only the preference, because clearing needs no value from the dialog; onClear passes the
 * preference's own neutralValue to setYearMonth.
 */
package org.briritia.domometer.prefs;

import org.briritia.domometer.dialogs.MonthYearDialog;

/**
 * Clearing sets the preference to its neutral value.
 */
final class MonthYearClearListener implements MonthYearDialog.OnClearListener {

	private final MonthYearPreference preference;

	MonthYearClearListener(MonthYearPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClear() {
		preference.setYearMonth(preference.neutralValue);
	}
}
