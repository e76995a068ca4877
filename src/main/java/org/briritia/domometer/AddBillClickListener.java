/*
 * Forwards a tap on the bills list's add button to BillsListActivity.addBill.
 */
package org.briritia.domometer;

import android.view.View;

final class AddBillClickListener implements View.OnClickListener {

	private final BillsListActivity activity;

	AddBillClickListener(BillsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.addBill();
	}
}
