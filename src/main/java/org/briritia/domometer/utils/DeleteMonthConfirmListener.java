/*
 * Handles Yes in the month delete dialog in a fixed order: open the database, delete, close, and
 * only then broadcast.
 */
package org.briritia.domometer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Yes of the delete dialog: removes the month's readings and payments and broadcasts
 * MONTH_DELETED with the "Month" extra.
 */
final class DeleteMonthConfirmListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final int month;

	DeleteMonthConfirmListener(Context context, int month) {
		this.context = context;
		this.month = month;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DatabaseHelper db = new DatabaseHelper(context);
		db.open();
		db.deleteMonth(month);
		db.close();
		// Sent after the database work is finished, so a receiver that reloads reads the data
		// without this month.
		Intent intent = new Intent(MonthActions.MONTH_DELETED);
		intent.putExtra("Month", month);
		context.sendBroadcast(intent);
	}
}
