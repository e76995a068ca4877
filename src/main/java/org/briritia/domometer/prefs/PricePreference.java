/*
 * Shows a stored price as the summary and edits it through a price dialog on click. setPrice
 * stores the value and refreshes the summary. allowZero has to be called before the click for the
 * dialog to accept zero.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.dialogs.PriceDialog;

public class PricePreference extends Preference {

	double price = 0;
	private boolean zeroAllowed = false;

	public PricePreference(Context context) {
		super(context, null);
	}

	public PricePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void updateSummary() {
		setSummary(Helpers.formatPrice(getContext(), price));
	}

	public final double getPrice() {
		return price;
	}

	public final void setPrice(double price) {
		this.price = price;
		updateSummary();
	}

	public final void allowZero() {
		zeroAllowed = true;
	}

	/**
	 * Each click builds a fresh dialog seeded with the current price, zero flag and title, and
	 * hands acceptance to PriceDialogListener along with this preference and the dialog.
	 */
	@Override
	protected void onClick() {
		PriceDialog dialog = new PriceDialog(getContext());
		dialog.setZeroAllowed(zeroAllowed);
		dialog.setPrice(price);
		dialog.setTitle(getTitle());
		dialog.setOnAcceptListener(new PriceDialogListener(this, dialog));
		dialog.show();
	}
}
