/*
 * Runs on the thread started by PaymentsDiagramActivity.load. It opens the database, takes the
 * first entry of getMonths as the newest month, reads that month's payments per bill, closes the
 * database and posts update to the UI thread.
 */
package org.briritia.domometer;

import java.util.List;

import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Reads the newest month's payments per bill off the UI thread, then posts the redraw.
 */
final class PaymentsDiagramLoadRunnable implements Runnable {
	private final PaymentsDiagramActivity activity;
	private final Runnable update;

	PaymentsDiagramLoadRunnable(PaymentsDiagramActivity activity, Runnable update) {
		this.activity = activity;
		this.update = update;
	}

	@Override
	public void run() {
		DatabaseHelper dbHelper = new DatabaseHelper(activity);
		dbHelper.open();
		List<Integer> months = dbHelper.getMonths();
		// With no months, month becomes 0 and the payments for 0 are still requested.
		activity.month = months.isEmpty() ? 0 : months.get(0);
		activity.payments = dbHelper.getMonthPaymentsPerBill(activity.month);
		dbHelper.close();
		// Both results are written before this post, so the update runnable reads complete values.
		activity.runOnUiThread(update);
	}
}
