/*
 * Fills the alarm preferences from the Alarm passed in the intent extra. Save copies them back,
 * stores the alarm through DatabaseHelper, schedules it with AlarmReceiver and returns to the
 * alarms list. The activity's fields are package-visible so that the static save, called by
 * AlarmSaveListener, can read them.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import org.briritia.domometer.model.Alarm;
import org.briritia.domometer.notifications.AlarmReceiver;
import org.briritia.domometer.prefs.DayListPreference;
import org.briritia.domometer.prefs.SoundPreference;
import org.briritia.domometer.prefs.TextPreference;
import org.briritia.domometer.prefs.TimePreference;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Editor of the alarm in the "Alarm" extra. Save stores and schedules it.
 */
public class AlarmActivity extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences must be inflated before the findPreference calls below, and the layout must
		// provide the alarm_save button used at the end.
		addPreferencesFromResource(R.xml.alarm_prefs);
		setContentView(R.layout.alarm_editor_layout);

		// The extra must be present; every preference below reads from this object.
		alarm = (Alarm) getIntent().getSerializableExtra("Alarm");

		getSupportActionBar().setTitle(R.string.alarm_title);
		// The home button leads to onBackPressed in onOptionsItemSelected, which leaves without
		// saving.
		getSupportActionBar().setHomeButtonEnabled(true);

		text = (TextPreference) findPreference("AlarmText");
		text.saveText(alarm.text);
		days = (DayListPreference) findPreference("AlarmDays");
		// A new alarm keeps the screen's default days
		if (alarm.days != null) {
			days.setDays(alarm.days);
		}
		time = (TimePreference) findPreference("AlarmTime");
		time.setTime(alarm.time);
		sound = (SoundPreference) findPreference("AlarmSound");
		// Silent is stored as "", which AlarmReceiver plays as no sound; the preference keeps null
		sound.setRingtoneUri("".equals(alarm.ringtone) ? null : alarm.ringtone);
		enabled = (CheckBoxPreference) findPreference("AlarmEnabled");
		enabled.setChecked(alarm.enabled);

		findViewById(R.id.alarm_save).setOnClickListener(new AlarmSaveListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	// Stores and schedules the alarm, then returns to the alarms list
	static void save(AlarmActivity activity) {
		Alarm alarm = activity.alarm;
		alarm.text = activity.text.getText();
		alarm.days = activity.days.getDays();
		alarm.time = activity.time.getTime();
		// Turns a null ringtone back into "", so silent is stored the same way the editor received
		// it.
		alarm.ringtone = activity.sound.getRingtoneUri() == null ? "" : activity.sound.getRingtoneUri();
		alarm.enabled = activity.enabled.isChecked();

		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		// Scheduling uses the object saveAlarm returns, not the edited one.
		alarm = db.saveAlarm(alarm);
		db.close();
		AlarmReceiver.scheduleAlarm(activity, alarm);

		Intent intent = new Intent(activity, AlarmsListActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to the list instance already on the stack instead of
		// stacking a new one. It also finishes any activities above that instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	// Data

	Alarm alarm;

	TextPreference text;
	DayListPreference days;
	TimePreference time;
	SoundPreference sound;
	CheckBoxPreference enabled;
}
