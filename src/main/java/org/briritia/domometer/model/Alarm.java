/*
 * A serializable value for one alarm row. id -1 marks an alarm not yet inserted, and saveAlarm
 * assigns the real id on insert.
 */
package org.briritia.domometer.model;

import java.io.Serializable;

/**
 * A row of the Alarms table. A delayed copy (remind later) is not stored.
 */
public class Alarm implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id = -1;
	public boolean enabled = true;
	// Days of the month, as DayListPreference stores them
	public String days;
	// "H:mm"
	public String time = "9:00";
	public String text;
	public String ringtone;
	public boolean delayed;

	public Alarm() {
	}

	/**
	 * Copies every field, including id and delayed; the String fields are shared, which cannot
	 * matter because Strings are immutable.
	 */
	public Alarm(Alarm alarm) {
		this.id = alarm.id;
		this.enabled = alarm.enabled;
		this.days = alarm.days;
		this.time = alarm.time;
		this.text = alarm.text;
		this.ringtone = alarm.ringtone;
		this.delayed = alarm.delayed;
	}
}
