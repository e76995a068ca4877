/*
 * On accept, stores TransformationDialog's factor in TransformationPreference; blank or
 * non-numeric text arrives as 0 because getFactor maps it so.
 */
package org.briritia.domometer.prefs;

import org.briritia.domometer.dialogs.TransformationDialog;

final class TransformationDialogListener implements TransformationDialog.OnAcceptListener {

	private final TransformationPreference preference;
	private final TransformationDialog dialog;

	TransformationDialogListener(TransformationPreference preference, TransformationDialog dialog) {
		this.preference = preference;
		this.dialog = dialog;
	}

	@Override
	public void onAccept() {
		preference.setFactor(dialog.getFactor());
	}
}
