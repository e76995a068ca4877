/*
 * Click handler that finishes PaymentActivity without calling setResult, so a caller waiting for a
 * result gets RESULT_CANCELED.
 */
package org.briritia.domometer;

import android.view.View;

/**
 * Cancel of the payment screen: closes it without a result.
 */
final class PaymentCancelListener implements View.OnClickListener {
	private final PaymentActivity activity;

	PaymentCancelListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
