/*
 * Robolectric tests of the alarm reminders, covering the alarm list screen, the alarm editor and
 * AlarmReceiver. Helpers seed alarms through DatabaseHelper, read stored copies back, and fetch
 * the shadowed AlarmManager and NotificationManager. Each test builds an activity and drives it
 * with clicks, context menu items and dialog buttons. It then checks the database, the scheduled
 * alarm, the started intents and the posted notifications. The first test asserts an empty list,
 * so every test relies on starting with no stored alarms.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.briritia.domometer.model.Alarm;
import org.briritia.domometer.notifications.AlarmReceiver;
import org.briritia.domometer.prefs.DayListPreference;
import org.briritia.domometer.prefs.TextPreference;
import org.briritia.domometer.prefs.TimePreference;
import org.briritia.domometer.utils.DatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
	/**
	 * Action put on every intent that fire() hands to AlarmReceiver, so a direct onReceive call
	 * looks like a delivered alarm.
	 */
	private static final String SHOW = "org.briritia.domometer.intent.action.SHOW_NOTIFICATION";

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens, saves and closes its own helper. The returned alarm carries the id the store
	 * assigned, and later lookups and notification ids depend on that id.
	 */
	private static Alarm seed(String text, String days, String time, boolean enabled) {
		Alarm alarm = new Alarm();
		alarm.text = text;
		alarm.days = days;
		alarm.time = time;
		alarm.enabled = enabled;
		DatabaseHelper db = new DatabaseHelper(app());
		db.open();
		alarm = db.saveAlarm(alarm);
		db.close();
		return alarm;
	}

	/**
	 * Reads a fresh copy from the store rather than the in-memory object. After a delete it yields
	 * null, which the delete test asserts.
	 */
	private static Alarm stored(long id) {
		DatabaseHelper db = new DatabaseHelper(app());
		db.open();
		Alarm alarm = db.getAlarm(id);
		db.close();
		return alarm;
	}

	/**
	 * Looked up anew on each call; getNextScheduledAlarm on it returns null once the activity or
	 * receiver has cancelled the alarm.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	// Long press on the first row, then the context menu item
	private static void contextItem(AlarmsListActivity activity, int id) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		activity.onContextItemSelected(new RoboMenuItem(id));
	}

	/**
	 * Idling the main looper lets work posted by the button's handler run, such as a delete and
	 * the list refresh, before the caller asserts.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call consumes one started intent, so calls must match the number of activity starts. It
	 * also checks that the editor is the target.
	 */
	private static Alarm editedAlarm(AlarmsListActivity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
		return (Alarm) started.getSerializableExtra("Alarm");
	}

	/**
	 * Calls onReceive directly, with no scheduling, so the receiver's day check and stored-copy
	 * check decide the outcome.
	 */
	private static void fire(Alarm alarm) {
		Intent intent = new Intent(app(), AlarmReceiver.class);
		intent.putExtra("Alarm", alarm);
		intent.setAction(SHOW);
		new AlarmReceiver().onReceive(app(), intent);
	}

	@Test
	public void emptyListOffersAddByButtonAndMenu() {
		AlarmsListActivity activity = Robolectric.buildActivity(AlarmsListActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals(activity.getString(R.string.alarms_list_empty),
				((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
		activity.findViewById(R.id.add).performClick();
		// An id of -1 is the new-alarm marker, expected from both the empty-view button and the
		// menu item.
		assertEquals(-1, editedAlarm(activity).id);
		shadowOf(activity).clickMenuItem(R.id.menu_alarms_list_add);
		assertEquals(-1, editedAlarm(activity).id);
	}

	@Test
	public void rowShowsTheAlarmAndOpensItsEditor() {
		// Seeded disabled, so the row's checkbox must be unchecked; the details text must hold
		// both the time and the day list.
		Alarm alarm = seed("Meters", "5, 20", "10:30", false);
		AlarmsListActivity activity = Robolectric.buildActivity(AlarmsListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Meters", ((TextView) row.findViewById(R.id.alarm_row_text)).getText().toString());
		String details = ((TextView) row.findViewById(R.id.alarm_row_details)).getText().toString();
		assertTrue(details, details.contains("10:30") && details.contains("5, 20"));
		assertFalse(((CheckBox) row.findViewById(R.id.alarm_row_enabled)).isChecked());

		// A row tap and the context menu's edit item must both pass the same alarm id. The second
		// intent then builds the editor.
		shadowOf(list).performItemClick(0);
		assertEquals(alarm.id, editedAlarm(activity).id);
		contextItem(activity, R.id.menu_alarms_list_item_edit);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(alarm.id, ((Alarm) started.getSerializableExtra("Alarm")).id);

		// The editor shows the alarm's fields
		AlarmActivity editor = Robolectric.buildActivity(AlarmActivity.class, started).setup().get();
		assertEquals("Meters", ((TextPreference) editor.findPreference("AlarmText")).getText());
		assertEquals("5, 20", ((DayListPreference) editor.findPreference("AlarmDays")).getDays());
		assertEquals("10:30", ((TimePreference) editor.findPreference("AlarmTime")).getTime());
	}

	@Test
	public void enableAndDisableSaveAndReschedule() {
		Alarm alarm = seed("Meters", "5", "10:30", false);
		AlarmsListActivity activity = Robolectric.buildActivity(AlarmsListActivity.class).setup().get();
		// Enabling must persist, register a repeating alarm with a one-day interval, and update
		// the adapter's item in place.
		contextItem(activity, R.id.menu_alarms_list_item_enable);
		assertTrue(stored(alarm.id).enabled);
		ShadowAlarmManager.ScheduledAlarm scheduled = alarms().getNextScheduledAlarm();
		assertNotNull(scheduled);
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.getIntervalMs());
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertTrue(((Alarm) list.getAdapter().getItem(0)).enabled);

		// Disabling must persist and leave nothing scheduled.
		contextItem(activity, R.id.menu_alarms_list_item_disable);
		assertFalse(stored(alarm.id).enabled);
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void deleteAsksFirstThenDeletesAndCancels() {
		Alarm alarm = seed("Meters", "5", "10:30", true);
		// Scheduled beforehand so the test can show that the confirmed delete also cancels it.
		AlarmReceiver.scheduleAlarm(app(), alarm);
		AlarmsListActivity activity = Robolectric.buildActivity(AlarmsListActivity.class).setup().get();
		contextItem(activity, R.id.menu_alarms_list_item_delete);
		// The negative button keeps the alarm. The long press is repeated before the second
		// delete, then the positive button removes the row, the stored alarm and the schedule.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(stored(alarm.id));

		contextItem(activity, R.id.menu_alarms_list_item_delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertNull(stored(alarm.id));
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void editorSavesSchedulesAndReturnsToTheList() {
		// A fresh Alarm goes to the editor as a new one; after saving, the only stored alarm is
		// read back.
		Intent intent = new Intent(app(), AlarmActivity.class).putExtra("Alarm", new Alarm());
		AlarmActivity editor = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
		((TextPreference) editor.findPreference("AlarmText")).setText("Send readings");
		((DayListPreference) editor.findPreference("AlarmDays")).setDays("3, 25");
		((TimePreference) editor.findPreference("AlarmTime")).setTime("18:45");
		editor.findViewById(R.id.alarm_save).performClick();

		DatabaseHelper db = new DatabaseHelper(app());
		db.open();
		Alarm saved = db.getAlarms().get(0);
		db.close();
		assertEquals("Send readings", saved.text);
		assertEquals("3, 25", saved.days);
		assertEquals("18:45", saved.time);
		// Enabled was never set here, so a newly saved alarm is stored as enabled and scheduled.
		assertTrue(saved.enabled);
		assertNotNull(alarms().getNextScheduledAlarm());
		Intent back = shadowOf(editor).getNextStartedActivity();
		assertEquals(AlarmsListActivity.class.getName(), back.getComponent().getClassName());
		// The return to the list uses CLEAR_TOP and SINGLE_TOP, and the editor finishes itself.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void silentAlarmNotifiesWithoutSound() {
		// Using today's day of the month makes the receiver post rather than skip.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		Alarm alarm = seed("Meters", String.valueOf(today), "10:30", true);
		Intent intent = new Intent(app(), AlarmActivity.class).putExtra("Alarm", alarm);
		AlarmActivity editor = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
		// Saved without picking a sound. The editor is then reopened from the stored copy, so its
		// summary reflects what was persisted: silent.
		editor.findViewById(R.id.alarm_save).performClick();
		alarm = stored(alarm.id);
		editor = Robolectric.buildActivity(AlarmActivity.class, intent.putExtra("Alarm", alarm)).setup().get();
		assertEquals(editor.getString(R.string.pref_notify_sound_silent), editor.findPreference("AlarmSound").getSummary());

		fire(alarm);
		// The notification id is the alarm id cast to int; a silent alarm must not use the default
		// notification sound.
		Uri sound = notifications().getNotification((int) alarm.id).sound;
		assertFalse(Settings.System.DEFAULT_NOTIFICATION_URI.equals(sound));
	}

	@Test
	public void receiverNotifiesOnAListedDayAndOpensTheMainScreen() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Today is listed along with day 1. If today is 1, the string is "1, 1" and still matches.
		Alarm alarm = seed("Meters", "1, " + today, "10:30", true);
		fire(alarm);
		Notification notification = notifications().getNotification((int) alarm.id);
		assertNotNull(notification);
		assertEquals("Meters", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification must open BaseActivity with the same alarm attached.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(BaseActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(alarm.id, ((Alarm) open.getSerializableExtra("Alarm")).id);
	}

	@Test
	public void receiverSkipsAnotherDayButADelayedCopyAlwaysNotifies() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Picks a day that is surely not today: 2 when today is 1, otherwise 1.
		Alarm alarm = seed("Meters", today == 1 ? "2" : "1", "10:30", true);
		fire(alarm);
		assertEquals(0, notifications().size());

		// A copy marked delayed is posted despite the day mismatch. Its id of 5000 keeps its
		// notification apart from the original's.
		Alarm reminder = new Alarm(alarm);
		reminder.delayed = true;
		reminder.id = 5000;
		fire(reminder);
		assertNotNull(notifications().getNotification(5000));
	}

	@Test
	public void receiverCancelsAChangedOrDisabledAlarm() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		Alarm alarm = seed("Meters", String.valueOf(today), "10:30", true);
		// The stored alarm is changed to 11:00 after scheduling, so the fired copy no longer
		// matches the store. The receiver must then cancel the schedule and post nothing.
		AlarmReceiver.scheduleAlarm(app(), alarm);
		Alarm changed = new Alarm(alarm);
		changed.time = "11:00";
		DatabaseHelper db = new DatabaseHelper(app());
		db.open();
		db.saveAlarm(changed);
		db.close();
		fire(alarm);
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(0, notifications().size());

		AlarmReceiver.scheduleAlarm(app(), changed);
		// Disabled only in memory, not saved; firing this copy must still cancel and stay silent.
		changed.enabled = false;
		fire(changed);
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(0, notifications().size());
	}
}
