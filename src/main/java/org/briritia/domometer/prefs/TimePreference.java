/*
 * Dialog preference that edits a 24-hour time of day with a TimePicker and shows it as the
 * summary. hour, minute and time are kept in step: setTime parses a string into all three,
 * onBindDialogView seeds the picker from hour and minute, and a positive close reads the picker
 * back and reformats time. onCreateDialogView has to run before binding or closing, because it
 * creates the picker they use.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

public class TimePreference extends DialogPreference {
	private static String TAG = "TimePreference";

	private int hour = 0;
	private int minute = 0;
	private TimePicker picker = null;

	/**
	 * Summary text and result of getTime. It starts at midnight to match the initial hour and
	 * minute.
	 */
	private String time = "00:00";

	public TimePreference(Context ctxt) {
		this(ctxt, null);
	}

	public TimePreference(Context ctxt, AttributeSet attrs) {
		this(ctxt, attrs, 0);
	}

	public TimePreference(Context ctxt, AttributeSet attrs, int defStyle) {
		super(ctxt, attrs, defStyle);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		// Shows the initial "00:00" before any setTime call.
		updateSummary();
	}

	private void updateSummary() {
		setSummary(time);
	}

	public final String getTime() {
		return time;
	}

	/**
	 * Malformed or out-of-range input keeps the previous time and picker values. A valid but
	 * unpadded value such as "7:5" is stored as given.
	 */
	public final void setTime(String time) {
		try {
			String[] pieces = time.split(":");

			// Only the first two colon-separated pieces are read, so "08:30:15" is accepted as
			// 8:30 but stored as the full string. A missing piece or a null input throws and is
			// caught below.
			int hour = Integer.parseInt(pieces[0]);
			int minute = Integer.parseInt(pieces[1]);
			if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59) {
				this.hour = hour;
				this.minute = minute;
				this.time = time;
			}
		} catch (Exception e) {
		}
		updateSummary();
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		// Forces 24-hour display so hours 0 to 23 map directly.
		picker.setIs24HourView(true);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	@Override
	protected View onCreateDialogView() {
		picker = new TimePicker(getContext());
		return (picker);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			hour = picker.getCurrentHour();
			minute = picker.getCurrentMinute();
			// Zero-pads both parts, so 7 and 5 become "07:05".
			time = String.format("%02d:%02d", hour, minute);
			updateSummary();
		}
	}

}
