/*
 * Turns a picked list index into a factor by parsing the string at that index of values and
 * storing it in TransformationPreference. values must hold numbers, since a NumberFormatException
 * from parsing is not caught.
 */
package org.briritia.domometer.prefs;

import android.content.DialogInterface;

/**
 * Sets the factor of the picked list item and closes the list.
 */
final class TransformationChoiceListener implements DialogInterface.OnClickListener {

	private final TransformationPreference preference;
	private final String[] values;

	TransformationChoiceListener(TransformationPreference preference, String[] values) {
		this.preference = preference;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		preference.setFactor(Double.parseDouble(values[which]));
		dialog.dismiss();
	}
}
