/*
 * On accept, reads the format from the FormatDialog it holds and stores it in FormatPreference
 * through setFormat.
 */
package org.briritia.domometer.prefs;

import org.briritia.domometer.dialogs.FormatDialog;

final class FormatDialogListener implements FormatDialog.OnAcceptListener {

	private final FormatPreference preference;
	private final FormatDialog dialog;

	FormatDialogListener(FormatPreference preference, FormatDialog dialog) {
		this.preference = preference;
		this.dialog = dialog;
	}

	@Override
	public void onAccept() {
		preference.setFormat(dialog.getFormat());
	}
}
