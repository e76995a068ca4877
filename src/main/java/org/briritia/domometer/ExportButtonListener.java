/*
 * Click handler that hands each click to the static ExportReadingsActivity.export, passing the
 * activity it was built with.
 */
package org.briritia.domometer;

import android.view.View;

/**
 * Export button of the CSV export screen.
 */
final class ExportButtonListener implements View.OnClickListener {
	private final ExportReadingsActivity activity;

	ExportButtonListener(ExportReadingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ExportReadingsActivity.export(activity);
	}
}
