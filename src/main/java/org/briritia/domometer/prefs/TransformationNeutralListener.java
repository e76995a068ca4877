/*
 * Needs only the preference, because the neutral button carries no value: onNeutral sets the fixed
 * factor without reading TransformationDialog.
 */
package org.briritia.domometer.prefs;

import org.briritia.domometer.dialogs.TransformationDialog;

/**
 * The neutral button means no transformation, which is factor 1.
 */
final class TransformationNeutralListener implements TransformationDialog.OnNeutralListener {

	private final TransformationPreference preference;

	TransformationNeutralListener(TransformationPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onNeutral() {
		preference.setFactor(1);
	}
}
