/*
 * A dialog for editing a rate, an over-limit flag and the rate over the limit. setValues fills all
 * three, and the three getters read them back once OnAcceptListener fires. OK calls the listener
 * and then dismisses; Cancel only dismisses. Nothing is validated, so a blank field reads as 0.
 */
package org.briritia.domometer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.briritia.domometer.R;
import org.briritia.domometer.utils.Helpers;

/**
 * Edits a rate and, when "over limit" is checked, the rate over the limit.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

	public interface OnAcceptListener {
		void onAccept();
	}

	private EditText rateEdit;
	private CheckBox overLimitCheck;
	private EditText rateOverEdit;
	private OnAcceptListener listener;

	public RateDialog(Context context) {
		super(context);
		setTitle(R.string.dialogs_rate_title);
		setContentView(R.layout.rate_dialog);
		rateEdit = (EditText) findViewById(R.id.rate);
		overLimitCheck = (CheckBox) findViewById(R.id.over_limit);
		rateOverEdit = (EditText) findViewById(R.id.rate_over);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setValues(double rate, boolean overLimit, double rateOver) {
		rateEdit.setText(Helpers.formatNumber(rate));
		overLimitCheck.setChecked(overLimit);
		// The over-limit rate is shown even when the box is unchecked, so it is still there if the
		// user checks the box.
		rateOverEdit.setText(Helpers.formatNumber(rateOver));
	}

	public double getRate() {
		return parse(rateEdit);
	}

	public boolean isOverLimit() {
		return overLimitCheck.isChecked();
	}

	/**
	 * Read whatever the check box says; callers decide whether it applies.
	 */
	public double getRateOver() {
		return parse(rateOverEdit);
	}

	// Empty or unparseable text counts as 0.
	private static double parse(EditText edit) {
		try {
			return Double.parseDouble(edit.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setOnAcceptListener(OnAcceptListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss(), so it can still read the entered values through the
		// getters.
		if (v.getId() == R.id.btn_ok && listener != null) {
			listener.onAccept();
		}
		dismiss();
	}
}
