/*
 * Holds a rate as a value, an on/off flag and an amount, and shows all three together as the
 * summary. setValues stores the triple and refreshes the summary. A click opens a rate dialog
 * seeded with the current triple, and acceptance goes to RateDialogListener with this preference
 * and the dialog.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.dialogs.RateDialog;

public class RatePreference extends Preference {

	double value = 0, amount = 0;
	boolean enabled = false;

	public RatePreference(Context context) {
		super(context, null);
	}

	public RatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void updateSummary() {
		setSummary(Helpers.formatRate(getContext(), value, enabled, amount));
	}

	public final double getValue() {
		return value;
	}

	public final void setValues(double value, boolean enabled, double amount) {
		this.value = value;
		this.enabled = enabled;
		this.amount = amount;
		updateSummary();
	}

	/**
	 * The amount counts only while enabled: with enabled false and amount 5.0 this returns 0.0,
	 * while the stored amount stays 5.0.
	 */
	public final double getEffectiveAmount() {
		return enabled ? amount : 0.0;
	}

	@Override
	protected void onClick() {
		RateDialog dialog = new RateDialog(getContext());
		dialog.setValues(value, enabled, amount);
		dialog.setOnAcceptListener(new RateDialogListener(this, dialog));
		dialog.show();
	}
}
