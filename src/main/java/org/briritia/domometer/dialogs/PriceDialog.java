/*
 * A dialog for editing one price in a text field. Acceptance is reported through OnAcceptListener,
 * and the listener reads the value back with getPrice(). OK runs the zero check before calling the
 * listener. Cancel, or an OK that passes the check, then dismisses the dialog.
 */
package org.briritia.domometer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.briritia.domometer.R;
import org.briritia.domometer.utils.Helpers;

/**
 * Edits a price. Zero is refused unless setZeroAllowed(true) was called.
 */
public class PriceDialog extends Dialog implements View.OnClickListener {

	public interface OnAcceptListener {
		void onAccept();
	}

	private EditText priceEdit;
	private boolean zeroAllowed = false;
	private OnAcceptListener listener;

	public PriceDialog(Context context) {
		super(context);
		setContentView(R.layout.price_dialog);
		priceEdit = (EditText) findViewById(R.id.price);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setZeroAllowed(boolean zeroAllowed) {
		this.zeroAllowed = zeroAllowed;
	}

	public void setPrice(double price) {
		priceEdit.setText(Helpers.formatNumber(price));
	}

	/**
	 * Empty or unparseable text counts as 0.
	 */
	public double getPrice() {
		try {
			// Blank or non-numeric text throws and yields 0, so an empty field is caught by the
			// zero check in onClick.
			return Double.parseDouble(priceEdit.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setOnAcceptListener(OnAcceptListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// A refused zero keeps the dialog open.
			if (!zeroAllowed && getPrice() == 0) {
				priceEdit.setError(getContext().getString(R.string.dialogs_price_zero));
				return;
			}
			// The listener runs before dismiss(), while the field still holds the entered text for
			// getPrice().
			if (listener != null) {
				listener.onAccept();
			}
		}
		// Reached by Cancel and by an accepted OK; the refused-zero path has already returned.
		dismiss();
	}
}
