/*
 * Copies each check-box click into the preference's selected array at the item's index. which must
 * lie inside that array's bounds, or the click throws.
 */
package org.briritia.domometer.prefs;

import android.content.DialogInterface;

/**
 * Keeps the preference's per-item flags in step with the dialog; they are saved on OK.
 */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	private final MultiSelectListPreference preference;

	MultiChoiceListener(MultiSelectListPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		preference.selected[which] = isChecked;
	}
}
