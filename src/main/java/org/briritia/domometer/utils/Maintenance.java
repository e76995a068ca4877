/*
 * Holds app-wide static state: the application context captured by init, and the readings and fees
 * of the one month last loaded. init or perform must run before loadMonthsList or loadMonth,
 * because both build a DatabaseHelper from that context.
 */
package org.briritia.domometer.utils;

import android.content.Context;

import java.util.Date;
import java.util.List;

import org.briritia.domometer.model.Fee;
import org.briritia.domometer.model.Reading;
import org.briritia.domometer.notifications.AlarmReceiver;

/**
 * Start-up work, the months list loader and the month data the journal pages read.
 */
public class Maintenance {
	public static final String MONTHS_LIST_LOADED = "org.briritia.domometer.months_list_loaded";

	// The application context given to perform() or init()
	private static Context context;

	// The month loaded by loadMonth (0 = none), its readings and fees
	public static int month;
	public static List<Reading> readings;
	public static List<Fee> fees;

	public static void init(Context context) {
		// Stores the application context rather than the caller, so the static field holds no
		// activity.
		Maintenance.context = context.getApplicationContext();
	}

	public static void perform(Context context) {
		init(context);
		AlarmReceiver.reinitAlarms(context);
	}

	/**
	 * Loads the selected house's months on a thread and broadcasts MONTHS_LIST_LOADED with
	 * them, newest first, as the int array extra "Months".
	 */
	public static void loadMonthsList() {
		new Thread(new MonthsListLoadRunnable(context), "MonthsList").start();
	}

	public static void loadMonth(int month) {
		DatabaseHelper db = new DatabaseHelper(context);
		db.open();
		readings = db.getReadings(month);
		fees = db.getFees(month);
		db.close();
		// Set last, after both lists are loaded. A nonzero value is how update knows a month is
		// loaded.
		Maintenance.month = month;
	}

	/**
	 * A fee of the loaded month changed: reload it.
	 */
	public static void update(Date date) {
		if (month != 0) {
			loadMonth(month);
		}
	}
}
