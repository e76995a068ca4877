/*
 * Extends DoublePreference so the summary tracks the value: a formatted decimal when the inherited
 * decimal flag is set, otherwise an integer.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.util.AttributeSet;

import org.briritia.domometer.utils.Helpers;

public class ServiceValuePreference extends DoublePreference {

	public ServiceValuePreference(Context context) {
		super(context);
	}

	public ServiceValuePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void setValue(double value) {
		super.setValue(value);
		onValueChanged();
	}

	@Override
	protected final void onValueChanged() {
		// The int cast drops the fraction, so 7.9 shows as 7.
		setSummary(decimal ? Helpers.formatNumber(getValue()) : String.valueOf((int) getValue()));
	}
}
