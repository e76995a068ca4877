/*
 * Builds a Payment from the Fee kept in the clicked view's tag, so every Pay button must carry its
 * Fee as its tag. Only the fee id and month are filled; the other fields keep Java defaults, so
 * type starts at 0. The result returns to the fragment under request code 0.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

import org.briritia.domometer.data.Payment;
import org.briritia.domometer.model.Fee;

/**
 * Pay of a fee's row on the payments page: opens PaymentActivity with a payment of that fee.
 */
final class PaymentsPayListener implements View.OnClickListener {
	private final PaymentsFragment fragment;

	PaymentsPayListener(PaymentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Fee fee = (Fee) view.getTag();
		Payment payment = new Payment();
		payment.feeId = fee.id;
		payment.month = fee.month;
		Intent intent = new Intent(fragment.getActivity(), PaymentActivity.class);
		intent.putExtra("Payment", payment);
		fragment.startActivityForResult(intent, 0);
	}
}
