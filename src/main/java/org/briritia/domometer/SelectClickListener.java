/*
 * When isWritableDirectory rejects the current folder, the click does nothing and the picker stays
 * open.
 */
package org.briritia.domometer;

import android.view.View;

/**
 * Returns the current folder when it can be written to.
 */
final class SelectClickListener implements View.OnClickListener {

	private final SelectFileActivity activity;

	SelectClickListener(SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (SelectFileActivity.isWritableDirectory(activity.currentDir)) {
			SelectFileActivity.selectFile(activity, activity.currentDir);
		}
	}
}
