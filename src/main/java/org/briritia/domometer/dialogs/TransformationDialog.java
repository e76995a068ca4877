/*
 * A dialog for editing a transformation factor, with three buttons. OK reports through
 * OnAcceptListener, which reads getFactor(); the neutral button reports through OnNeutralListener;
 * Cancel reports nothing. Each button dismisses the dialog after its listener runs. A listener
 * that was never set is simply skipped.
 */
package org.briritia.domometer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.briritia.domometer.R;
import org.briritia.domometer.utils.Helpers;

/**
 * Edits a transformation factor. The neutral button stands for "no factor".
 */
public class TransformationDialog extends Dialog implements View.OnClickListener {

	public interface OnAcceptListener {
		void onAccept();
	}

	public interface OnNeutralListener {
		void onNeutral();
	}

	private EditText factorEdit;
	private OnAcceptListener acceptListener;
	private OnNeutralListener neutralListener;

	public TransformationDialog(Context context) {
		super(context);
		setTitle(R.string.dialogs_transformation_title);
		setContentView(R.layout.transformation_dialog);
		factorEdit = (EditText) findViewById(R.id.factor);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_neutral).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setFactor(double factor) {
		factorEdit.setText(Helpers.formatNumber(factor));
	}

	/**
	 * Empty or unparseable text counts as 0.
	 */
	public double getFactor() {
		try {
			// Blank or non-numeric text gives 0, and that 0 is passed to the accept listener like
			// any other value.
			return Double.parseDouble(factorEdit.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setOnAcceptListener(OnAcceptListener listener) {
		this.acceptListener = listener;
	}

	public void setOnNeutralListener(OnNeutralListener listener) {
		this.neutralListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The else-if means one click calls at most one listener; a click whose listener is
		// missing still reaches dismiss().
		if (v.getId() == R.id.btn_ok && acceptListener != null) {
			acceptListener.onAccept();
		} else if (v.getId() == R.id.btn_neutral && neutralListener != null) {
			neutralListener.onNeutral();
		}
		dismiss();
	}
}
