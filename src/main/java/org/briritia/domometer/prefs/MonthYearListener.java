/*
 * On accept, reads the year and month chosen in MonthYearDialog and stores them through
 * MonthYearPreference.setYearMonth, reading the dialog at accept time.
 */
package org.briritia.domometer.prefs;

import org.briritia.domometer.dialogs.MonthYearDialog;

final class MonthYearListener implements MonthYearDialog.OnAcceptListener {

	private final MonthYearPreference preference;
	private final MonthYearDialog dialog;

	MonthYearListener(MonthYearPreference preference, MonthYearDialog dialog) {
		this.preference = preference;
		this.dialog = dialog;
	}

	@Override
	public void onAccept() {
		preference.setYearMonth(dialog.getYearMonth());
	}
}
