/*
 * Two UpDown controls offer 1 to 10 digits and 0 to 5 decimals. A caller sets the starting value
 * with setFormat and registers a listener. On OK the listener reads the result with getFormat
 * while the controls still hold it. Both buttons then dismiss the dialog.
 */
package org.briritia.domometer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.briritia.domometer.R;
import org.briritia.domometer.model.FormatSpec;

/**
 * Picks the digits before and after the decimal point of a counter's value.
 */
public class FormatDialog extends Dialog implements View.OnClickListener {

	public interface OnAcceptListener {
		void onAccept();
	}

	private static final Integer[] DIGITS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	private static final Integer[] DECIMALS = { 0, 1, 2, 3, 4, 5 };

	private UpDown digits;
	private UpDown decimals;
	private OnAcceptListener listener;

	public FormatDialog(Context context) {
		super(context);
		setTitle(R.string.dialogs_format_title);
		setContentView(R.layout.format_dialog);
		digits = (UpDown) findViewById(R.id.digits);
		digits.setValues(DIGITS);
		decimals = (UpDown) findViewById(R.id.decimals);
		decimals.setValues(DECIMALS);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setFormat(FormatSpec format) {
		digits.setValue(format.digits);
		decimals.setValue(format.decimals);
	}

	/**
	 * A new FormatSpec, so the one given to setFormat stays as it was.
	 */
	public FormatSpec getFormat() {
		FormatSpec format = new FormatSpec();
		// The cast holds because both controls are given only Integer arrays.
		format.digits = (Integer) digits.getValue();
		format.decimals = (Integer) decimals.getValue();
		return format;
	}

	public void setListener(OnAcceptListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Cancel, or OK without a listener, only closes the dialog; when there is a listener it
		// runs before dismiss.
		if (v.getId() == R.id.btn_ok && listener != null) {
			listener.onAccept();
		}
		dismiss();
	}
}
