/*
 * Schedules, postpones, cancels and delivers daily reminder notifications for stored Alarm
 * records. scheduleAlarm sets a repeating wake-up broadcast every 24 hours at the alarm's clock
 * time, delayAlarm sets a one-shot broadcast, and cancelAlarm removes it. These three build the
 * same intent (this receiver class, the same action, an "Alarm" extra) with alarm.id as the
 * request code, so they address the same pending broadcast for a given alarm. When that broadcast
 * arrives, onReceive checks a non-delayed alarm against the database and its day-of-month list
 * before posting the notification; delayed alarms skip those checks. reinitAlarms schedules every
 * stored alarm again.
 */
package org.briritia.domometer.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.briritia.domometer.R;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.model.Alarm;
import org.briritia.domometer.prefs.DayListPreference;

public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Single shared instance, created when the class loads and returned by getInstance.
	 */
	private static AlarmReceiver instance = new AlarmReceiver();
	public static AlarmReceiver getInstance() {
		return instance;
	}
	
	// Reinit all stored alarms
	public static void reinitAlarms(Context context) {
		// An exception from any alarm ends the loop, so the alarms after it in the list are not
		// scheduled.
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			dbHelper.open();
			List<Alarm> alarms = dbHelper.getAlarms();
			if (alarms.size() > 0) {
				for (Alarm alarm : alarms) {
					scheduleAlarm(context, alarm);
				}
			}
			dbHelper.close();
		} catch (Exception e) {
			// Errors are ignored
		}
	}

	// Schedule alarm
	public static void scheduleAlarm(Context context, Alarm alarm) {
		// A disabled alarm has its pending broadcast cancelled instead of being scheduled.
		if (!alarm.enabled) {
			cancelAlarm(context, alarm);
			return;
		}
		// The time is expected as "HH:MM". For example, " 07 : 30" gives hour 7 and minute 30
		// after trimming, while a missing colon or a non-numeric part throws.
		String[] timeParts = alarm.time.split("\\:");
		int hour = Integer.parseInt(timeParts[0].trim());
		int minute = Integer.parseInt(timeParts[1].trim());

		Calendar alarmDate = Calendar.getInstance();
		alarmDate.set(Calendar.HOUR_OF_DAY, hour);
		alarmDate.set(Calendar.MINUTE, minute);
		alarmDate.set(Calendar.SECOND, 0);
		// If today's time has already passed, the first firing is tomorrow. For example, at 09:00
		// an alarm set for 07:30 first fires the next day at 07:30.
		if (alarmDate.before(Calendar.getInstance())) {
			alarmDate.add(Calendar.DATE, 1);
		}
		long firstTime = alarmDate.getTimeInMillis();

		// 24 hours
		long interval = 1000 * 60 * 60 * 24;

		// *** Now schedule the intent ***
		Intent intentToFire = new Intent(context, AlarmReceiver.class);
		// The Alarm travels as a Serializable extra, and onReceive reads it back.
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
		// copy.
		intentToFire.putExtra("Alarm", alarm);
		intentToFire.setAction("org.briritia.domometer.intent.action.SHOW_NOTIFICATION");

		// The request code is the alarm id cast to int, so alarms with different ids keep separate
		// pending broadcasts.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				(int) alarm.id, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Schedule it at a fixed date-time that reapeats (every 24 hrs = 1 day)
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval,
				pendingIntent);
	}

	// Postpone alarm
	public static void delayAlarm(Context context, Alarm alarm, Date time) {
		// Delay the intent (by defined delay)
		Intent intentToFire = new Intent(context, AlarmReceiver.class);
		intentToFire.putExtra("Alarm", alarm);
		intentToFire.setAction("org.briritia.domometer.intent.action.SHOW_NOTIFICATION");

		// This PendingIntent matches the one from scheduleAlarm for the same id, so AlarmManager
		// replaces that daily repeating alarm with this single firing at the given time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				(int)alarm.id, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Schedule an alarm at specified time
		alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
	}
	
	// Remove alarm
	public static void cancelAlarm(Context context, Alarm alarm) {
		Intent intentToFire = new Intent(context, AlarmReceiver.class);
		intentToFire.putExtra("Alarm", alarm);
		intentToFire.setAction("org.briritia.domometer.intent.action.SHOW_NOTIFICATION");

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				(int)alarm.id, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// PendingIntent matching ignores extras, so cancelling works with any Alarm copy that has
		// the same id.
		alarmManager.cancel(pendingIntent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an Alarm extra, or with any other action, are ignored.
		Alarm alarm = (Alarm) intent.getSerializableExtra("Alarm");
		if (alarm == null) {
			return;
		}
		if (!intent.getAction().equals(
				"org.briritia.domometer.intent.action.SHOW_NOTIFICATION")) {
			return;
		}
		// Delayed alarms skip the enabled, database and day checks and go straight to the
		// notification.
		if (!alarm.delayed) {
			if (!alarm.enabled) {
				cancelAlarm(context, alarm);
				return;
			}
			
			// Check that alarm is not obsolete
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			dbHelper.open();
			// The Alarm in the intent may be out of date, so the stored row decides. A missing
			// row, a disabled row or a changed time cancels the broadcast.
			Alarm checkedAlarm = dbHelper.getAlarm(alarm.id); 
			dbHelper.close();
				
			if (checkedAlarm != null && checkedAlarm.enabled
					&& checkedAlarm.time.equals(alarm.time)) {
				// Alarm is ok, proceed
			} else {
				cancelAlarm(context, alarm);
				return;
			}
			
			Integer[] days = DayListPreference.parseDays(
					alarm.days);
			Calendar today = Calendar.getInstance();
			int currentDay = today.get(Calendar.DAY_OF_MONTH);
			int maxDays = today.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Proceed to send notification to if today is in the list
			boolean proceed = false;
			// Example: with days [31] in a 30-day month, the 30th reaches the d > maxDays branch
			// with currentDay == maxDays, so the alarm fires; in a 28-day February, a day of 30
			// fires on the 28th.
			for (Integer d : days) {
				if (d == currentDay) {
					proceed = true;
					break;
				} else if (d > maxDays) {
					// We will fire alarm in last day of the month if alarm
					// was previously set for day greater last day of the month
					if (currentDay == maxDays) {
						proceed = true;
						break;
					}
				}
			}
			if (!proceed) {
				return;
			}
		}
		
		// Get a wake lock to stay awake while we work.
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the notification is built, and it is
		// released after notify.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName());
		wakeLock.acquire();

		// Set notification
		NotificationManager notificationManager = 
				(NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Notification sound
		Uri alarmSound = Settings.System.DEFAULT_NOTIFICATION_URI;
		try {
			// If parsing throws, the default notification sound set above is kept.
			alarmSound = Uri.parse(alarm.ringtone);
		} catch (Exception ex) {
			// Oh OK, default sound will be used
		}
		
		// Tapping the notification opens the app's launch activity with the Alarm attached, under
		// a PendingIntent with the alarm id as request code.
		Intent notificationIntent = 
				context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.setAction(Intent.ACTION_VIEW);
		notificationIntent.putExtra("Alarm", alarm);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 
				(int)alarm.id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(context.getResources().getString(R.string.app_name));
		builder.setContentText(alarm.text);
		
		builder.setStyle(new NotificationCompat.BigTextStyle().
				bigText(alarm.text));
		builder.setSmallIcon(R.drawable.ic_notify_large);
		Bitmap bm = BitmapFactory.decodeResource(
			    context.getResources(), R.drawable.ic_notify_large);
		builder.setLargeIcon(bm);
		// The notification is removed once the user taps it.
		builder.setAutoCancel(true);
		builder.setSound(alarmSound);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();

		// Now fire the notification
		notificationManager.notify((int)alarm.id, notification);

		wakeLock.release();
	}
}
