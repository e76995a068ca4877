/*
 * Drives the main screen activity through Robolectric and checks what it does at start and through
 * its buttons, menu and dialogs. Each test prepares state first (storage state, the stored
 * changelog version, database rows or a broken database file) and only then builds the activity,
 * because the checks run during its start. Helpers click a view and read the next started intent,
 * or press a button of the latest alert dialog and idle the main looper so posted work runs before
 * the assertions. The alarm tests deliver an Alarm extra and check the delayed copy that gets
 * scheduled.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.briritia.domometer.model.Alarm;
import org.briritia.domometer.model.Counter;
import org.briritia.domometer.utils.DatabaseHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Set before every test so the database, preferences and resources used by the helpers share
	 * one context.
	 */
	private Application app;

	@Before
	public void mountCard() {
		app = RuntimeEnvironment.getApplication();
		// Every test starts mounted; the storage tests switch the state afterwards, before
		// building the activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Builds and fully sets up the main activity. When changelogSeen is true it first stores 1.0
	 * as the seen changelog version, the value the changelog test shows is saved on accepting it,
	 * so no changelog dialog opens.
	 */
	private BaseActivity start(boolean changelogSeen) {
		if (changelogSeen) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("changelog_version", "1.0").commit();
		}
		return Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/**
	 * Returns the class name of the activity the click started. getNextStartedActivity consumes
	 * that intent, so consecutive calls each see only their own click, and a click that starts
	 * nothing fails with a null pointer.
	 */
	private String opened(BaseActivity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private void assertDialog(int messageId) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(messageId), shadowOf(dialog).getMessage().toString());
	}

	/**
	 * Idling the main looper after the press lets the work the button posts (dismissal, finishing,
	 * a follow-up dialog) run before the caller asserts.
	 */
	private void click(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Stores counters + services rows in the selected house: the first counters rows pass false to
	 * the Counter constructor and the rest pass true. Example: (3, 3) gives C0 to C2 with false
	 * and C3 to C5 with true.
	 */
	private void seedCounters(int counters, int services) {
		DatabaseHelper db = new DatabaseHelper(app);
		db.open();
		for (int i = 0; i < counters + services; i++) {
			Counter c = new Counter(i >= counters);
			c.houseId = db.getSelectedHouseId();
			c.name = "C" + i;
			db.saveCounter(c);
		}
		db.close();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		BaseActivity activity = start(true);
		assertEquals(CountersListActivity.class.getName(), opened(activity, R.id.btnCounters));
		assertEquals(MonthsListActivity.class.getName(), opened(activity, R.id.btnReadings));
		assertEquals(GraphsListActivity.class.getName(), opened(activity, R.id.btnGraphs));
		assertEquals(OperationsListActivity.class.getName(), opened(activity, R.id.btnOperations));
		assertEquals(AlarmsListActivity.class.getName(), opened(activity, R.id.btnAlarms));
		assertEquals(BillsListActivity.class.getName(), opened(activity, R.id.btnBills));
		assertEquals(HousesListActivity.class.getName(), opened(activity, R.id.btnHouses));
		// With storage mounted, the changelog seen and an empty database, start shows no dialog at
		// all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void servicesButtonOpensTheListOfServices() {
		BaseActivity activity = start(true);
		activity.findViewById(R.id.btnServices).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CountersListActivity.class.getName(), intent.getComponent().getClassName());
		// Services opens the same list screen as Counters, told apart only by this boolean extra.
		assertTrue(intent.getBooleanExtra("Services", false));
	}

	@Test
	public void startSchedulesTheStoredAlarms() {
		DatabaseHelper db = new DatabaseHelper(app);
		db.open();
		Alarm alarm = new Alarm();
		alarm.time = "7:30";
		alarm.text = "Send the readings";
		db.saveAlarm(alarm);
		db.close();
		// The alarm is saved before the activity starts, so the scheduling checked below happens
		// during start.
		start(true);
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm scheduled = shadowOf(manager).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.getIntervalMs());
		// The pending intent carries the whole Alarm as a serializable extra, which is how the
		// fired alarm gets its text.
		Alarm fired = (Alarm) shadowOf(scheduled.operation).getSavedIntent().getSerializableExtra("Alarm");
		assertEquals("Send the readings", fired.text);
	}

	@Test
	public void changelogShowsOncePerVersion() {
		start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.main_changelog_title), shadowOf(dialog).getTitle().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1.0", PreferenceManager.getDefaultSharedPreferences(app).getString("changelog_version", null));
		// reset clears the latest-dialog record, so the null below proves the second start showed
		// nothing new rather than finding the old dialog.
		ShadowAlertDialog.reset();
		start(false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void cardNotMountedClosesTheAppAndWiresNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		BaseActivity activity = start(true);
		assertDialog(R.string.sd_card_unaccessible);
		// While the refusal is up, the dashboard buttons have no listeners and the settings item
		// starts nothing.
		assertFalse(activity.findViewById(R.id.btnCounters).hasOnClickListeners());
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		assertNull(shadowOf(activity).getNextStartedActivity());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cardMountedLaterWiresTheButtonsOnResume() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("changelog_version", "1.0").commit();
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		// Only the storage dialog shows, because the changelog is marked seen.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Pausing and resuming checks the storage again, and now that it is mounted the buttons
		// get their listeners.
		controller.pause().resume();
		assertEquals(CountersListActivity.class.getName(), opened(controller.get(), R.id.btnCounters));
	}

	@Test
	public void dashboardKeepsItsCellsInsideItselfAtAnOffset() {
		ViewGroup dashboard = (ViewGroup) start(true).findViewById(R.id.btnCounters).getParent();
		// Too small for the buttons, so the gaps shrink to nothing
		dashboard.measure(MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		// Layout puts the dashboard at left 40 and top 30. A child's getRight and getBottom are
		// relative to the dashboard, so each must stay within its 60 by 100 size, not within the
		// 100 by 130 outer coordinates.
		dashboard.layout(40, 30, 100, 130);
		for (int i = 0; i < dashboard.getChildCount(); i++) {
			View button = dashboard.getChildAt(i);
			assertTrue(button.getRight() <= 60 && button.getBottom() <= 100);
		}
	}

	@Test
	public void fileThatIsNotADatabaseGivesTheCorruptedWarningOnceAndANewDatabase() throws Exception {
		File file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Text written over the database path makes a file that SQLite cannot open as a database.
		out.write("this is not a database, just some text that fills the header".getBytes("UTF-8"));
		out.close();
		BaseActivity activity = start(true);
		assertDialog(R.string.db_corrupted);
		// Exactly one dialog is shown during start, so the warning appears once.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		click(DialogInterface.BUTTON_POSITIVE);
		// Unlike the other refusals, accepting this warning leaves the activity running.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btnCounters).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The counters list opened from the main screen is empty, which shows that a new empty
		// database took the place of the broken file.
		assertEquals(0, Robolectric.buildActivity(CountersListActivity.class, intent).setup().get().adapter.getCount());
	}

	@Test
	public void newerDatabaseIsRefusedAndClosesTheApp() {
		File file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// A user version above what the helper creates makes opening the file a downgrade, which
		// the app refuses.
		db.setVersion(99);
		db.close();
		BaseActivity activity = start(true);
		assertDialog(R.string.db_downgrade_not_allowed);
		assertFalse(activity.findViewById(R.id.btnCounters).hasOnClickListeners());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pastTheFreeLimitOffersTheFullVersion() {
		// Four plain counters go over the free limit.
		seedCounters(4, 0);
		BaseActivity activity = start(true);
		assertDialog(R.string.free_limit_exceeded);
		assertFalse(activity.findViewById(R.id.btnCounters).hasOnClickListeners());
		click(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The positive button opens a view intent for the full version's store page; the activity
		// keeps running until the negative button is pressed.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=org.briritia.domometer.full", intent.getDataString());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void freeLimitKeepsThreeOfEach() {
		// Three counters and three services stay under the limit, so the two kinds are counted
		// separately, with three of each allowed.
		seedCounters(3, 3);
		BaseActivity activity = start(true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.findViewById(R.id.btnCounters).hasOnClickListeners());
	}

	@Test
	public void settingsItemOpensTheSettings() {
		BaseActivity activity = start(true);
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds a launch intent for the main activity carrying an Alarm with id 5 and the text the
	 * alarm dialog must show.
	 */
	private Intent alarmIntent() {
		Alarm alarm = new Alarm();
		alarm.id = 5;
		alarm.text = "Pay the bills";
		return new Intent(app, BaseActivity.class).putExtra("Alarm", alarm);
	}

	// Answers Remind later of the alarm's dialog and returns the delay list
	private ListView remindLater() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pay the bills", shadowOf(dialog).getMessage().toString());
		assertEquals(app.getString(R.string.accepted), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The negative button is the remind-later choice; it replaces the alarm dialog with one
		// that holds the delay list, which the next latest-dialog lookup finds.
		click(DialogInterface.BUTTON_NEGATIVE);
		return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list);
	}

	/**
	 * Checks the next scheduled alarm: its trigger must be within 5 s of before + delay, which
	 * allows for time passing during the click, and it must carry a copy flagged as delayed with
	 * the same text.
	 */
	private void assertDelayedCopy(long delay, long before) {
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm scheduled = shadowOf(manager).getNextScheduledAlarm();
		assertTrue(Math.abs(scheduled.getTriggerAtMs() - before - delay) < 5000);
		Alarm copy = (Alarm) shadowOf(scheduled.operation).getSavedIntent().getSerializableExtra("Alarm");
		assertTrue(copy.delayed);
		assertEquals("Pay the bills", copy.text);
		// The copy gets an id in 1000..10000 instead of the original 5.
		assertTrue(copy.id >= 1000 && copy.id <= 10000);
		// Picking a delay closes the delay dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void alarmAtStartTappedDelaySchedulesADelayedCopy() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("changelog_version", "1.0").commit();
		// Here the alarm arrives in the launching intent itself.
		Robolectric.buildActivity(BaseActivity.class, alarmIntent()).setup();
		ListView delays = remindLater();
		long now = System.currentTimeMillis();
		// Tapping position 1 of the delay list must schedule 900000 ms ahead, which is 15 minutes.
		delays.performItemClick(null, 1, 1);
		assertDelayedCopy(900000L, now);
	}

	@Test
	public void alarmInNewIntentOkDelaysByTheCheckedTime() {
		start(true);
		// The first start marks the changelog as seen; the alarm then reaches a second, already
		// running activity through a new intent.
		Robolectric.buildActivity(BaseActivity.class).setup().newIntent(alarmIntent());
		ListView delays = remindLater();
		// Checking row 2 and pressing OK gives a delay of 1800000 ms, which is 30 minutes. OK uses
		// the checked row, while a tap uses the tapped row.
		delays.setItemChecked(2, true);
		long now = System.currentTimeMillis();
		click(DialogInterface.BUTTON_POSITIVE);
		assertDelayedCopy(1800000L, now);
	}
}
