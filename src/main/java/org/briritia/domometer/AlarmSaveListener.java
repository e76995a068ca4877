/*
 * Forwards the alarm editor's save tap to the static AlarmActivity.save.
 */
package org.briritia.domometer;

import android.view.View;

/**
 * Save button of the alarm editor.
 */
final class AlarmSaveListener implements View.OnClickListener {
	private final AlarmActivity activity;

	AlarmSaveListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlarmActivity.save(activity);
	}
}
