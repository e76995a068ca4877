/*
 * On accept, reads the rate, the over-limit flag and the over-limit rate from RateDialog and
 * passes all three to RatePreference.setValues, with blank fields as 0.
 */
package org.briritia.domometer.prefs;

import org.briritia.domometer.dialogs.RateDialog;

final class RateDialogListener implements RateDialog.OnAcceptListener {

	private final RatePreference preference;
	private final RateDialog dialog;

	RateDialogListener(RatePreference preference, RateDialog dialog) {
		this.preference = preference;
		this.dialog = dialog;
	}

	@Override
	public void onAccept() {
		preference.setValues(dialog.getRate(), dialog.isOverLimit(), dialog.getRateOver());
	}
}
