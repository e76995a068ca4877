/*
 * An InputFilter that rebuilds the text an edit would leave and then parses it. Returning null
 * keeps the edit, and returning "" drops the new characters.
 */
package org.briritia.domometer.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that leaves text which is not a number or is above max. Empty text is allowed.
 */
public class DoubleInputFilter implements InputFilter {
	private final double max;

	public DoubleInputFilter(double max) {
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The would-be text is dest before the replaced range, then the new characters, then dest
		// after the range; for example, dest "12" with "5" typed at 2 gives "125".
		String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (text.length() == 0) {
			return null;
		}
		try {
			// Text that does not parse yet, such as "-" or ".", is refused as it is typed.
			return Double.parseDouble(text) <= max ? null : "";
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
