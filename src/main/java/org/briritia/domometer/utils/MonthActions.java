/*
 * Entry points for the months list's per-month actions. Most start an activity with the month in
 * the "Month" extra. Delete goes through a confirmation dialog whose Yes listener does the work.
 * addMonth writes the following month, then starts an asynchronous reload of the list.
 */
package org.briritia.domometer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.briritia.domometer.ExportReadingsActivity;
import org.briritia.domometer.JournalActivity;
import org.briritia.domometer.PrintActivity;
import org.briritia.domometer.R;
import org.briritia.domometer.SendEMailActivity;
import org.briritia.domometer.SendSMSActivity;

/**
 * The actions of the months list on one month (yyyymm).
 */
public class MonthActions {
	public static final String MONTH_DELETED = "org.briritia.domometer.month_deleted";

	public static void viewMonth(Context context, int month) {
		open(context, JournalActivity.class, month);
	}

	/**
	 * Asks first, then deletes the month's readings and payments and broadcasts MONTH_DELETED
	 * with the "Month" extra.
	 */
	public static void deleteMonth(Context context, int month) {
		// Back or an outside touch can't cancel the dialog, so only Yes or No closes it. No has no
		// listener and just dismisses.
		new AlertDialog.Builder(context)
			.setTitle(R.string.warning)
			.setMessage(context.getString(R.string.dialog_delete_month_confirm, Helpers.getMonthTitle(context, month)))
			.setCancelable(false)
			.setPositiveButton(android.R.string.yes, new DeleteMonthConfirmListener(context, month))
			.setNegativeButton(android.R.string.no, null)
			.create().show();
	}

	public static void sendEmail(Context context, int month) {
		open(context, SendEMailActivity.class, month);
	}

	public static void sendSms(Context context, int month) {
		open(context, SendSMSActivity.class, month);
	}

	public static void print(Context context, int month) {
		open(context, PrintActivity.class, month);
	}

	public static void exportCsv(Context context, int month) {
		open(context, ExportReadingsActivity.class, month);
	}

	/**
	 * Adds the month after the newest one (the current month when there is none) and reloads
	 * the months list.
	 */
	public static void addMonth(Context context) {
		DatabaseHelper db = new DatabaseHelper(context);
		db.open();
		List<Integer> months = db.getMonths();
		// Relies on getMonths listing newest first, so index 0 is the latest month.
		int month = months.isEmpty() ? Helpers.getCurrentMonth() : Helpers.nextMonth(months.get(0));
		db.addMonth(month);
		db.close();
		// The reload runs on a thread and reports back by broadcast. Maintenance must already hold
		// a context.
		Maintenance.loadMonthsList();
	}

	private static void open(Context context, Class<?> activity, int month) {
		Intent intent = new Intent(context, activity);
		// Every launched activity reads the month from this same "Month" key.
		intent.putExtra("Month", month);
		context.startActivity(intent);
	}
}
