/*
 * Runs on the worker thread that PaymentsGraphActivity.load starts. The map is stored on the
 * activity before the redraw is posted, so the UI thread finds the new data when the posted
 * runnable runs.
 */
package org.briritia.domometer;

import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Reads the paid sum per month off the UI thread, then posts the redraw.
 */
final class PaymentsGraphLoadRunnable implements Runnable {
	private final PaymentsGraphActivity activity;

	PaymentsGraphLoadRunnable(PaymentsGraphActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DatabaseHelper dbHelper = new DatabaseHelper(activity);
		dbHelper.open();
		activity.payments = dbHelper.getPaymentsPerMonth();
		dbHelper.close();
		activity.runOnUiThread(PaymentsGraphRefreshRunnable.create(activity));
	}
}
