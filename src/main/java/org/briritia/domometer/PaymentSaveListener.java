/*
 * Click handler that forwards to the static PaymentActivity.save, passing the activity it was
 * constructed with.
 */
package org.briritia.domometer;

import android.view.View;

/**
 * Save of the payment screen.
 */
final class PaymentSaveListener implements View.OnClickListener {
	private final PaymentActivity activity;

	PaymentSaveListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PaymentActivity.save(activity);
	}
}
