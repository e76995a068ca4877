/*
 * Click handler for a fee's Attachments button: the button's tag must be the Fee set in
 * PaymentsFragment.addRows, and it is passed on as the "Fee" extra.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

import org.briritia.domometer.model.Fee;

/**
 * Attachments of a fee's row on the payments page: opens the fee's images.
 */
final class PaymentsAttachmentsListener implements View.OnClickListener {
	private final PaymentsFragment fragment;

	PaymentsAttachmentsListener(PaymentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), AttachmentsListActivity.class);
		intent.putExtra("Fee", (Fee) view.getTag());
		// The activity is started through the fragment so its result comes back to
		// PaymentsFragment.onActivityResult, which reloads the journal without checking request
		// code 1.
		fragment.startActivityForResult(intent, 1);
	}
}
