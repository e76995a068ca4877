/*
 * On accept, copies PriceDialog's parsed price into PricePreference. Because the dialog refuses
 * zero first, a zero reaches setPrice only when zero is allowed.
 */
package org.briritia.domometer.prefs;

import org.briritia.domometer.dialogs.PriceDialog;

final class PriceDialogListener implements PriceDialog.OnAcceptListener {

	private final PricePreference preference;
	private final PriceDialog dialog;

	PriceDialogListener(PricePreference preference, PriceDialog dialog) {
		this.preference = preference;
		this.dialog = dialog;
	}

	@Override
	public void onAccept() {
		preference.setPrice(dialog.getPrice());
	}
}
