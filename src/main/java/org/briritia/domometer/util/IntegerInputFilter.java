/*
 * An InputFilter that rebuilds the text an edit would leave, parses it as an int and keeps the
 * edit only inside min..max. null keeps the edit and "" drops it. A value too large for an int
 * fails to parse and is refused.
 */
package org.briritia.domometer.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that leaves text which is not an integer in min..max. Empty text is allowed.
 */
public class IntegerInputFilter implements InputFilter {
	private final int min;
	private final int max;

	public IntegerInputFilter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (text.length() == 0) {
			return null;
		}
		try {
			int value = Integer.parseInt(text);
			// Every intermediate text is checked; for example, with min 10 and max 99 the first
			// keystroke "1" is refused, because 1 is below 10.
			return value >= min && value <= max ? null : "";
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
