/*
 * Confirm handler that deletes one bill by id through a short-lived DatabaseHelper, then asks
 * BillsListActivity to reload its bills.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

import org.briritia.domometer.model.Bill;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Yes of the delete dialog: removes the bill (its payments go by the schema's cascade) and
 * reloads the list.
 */
final class DeleteBillConfirmListener implements DialogInterface.OnClickListener {

	private final BillsListActivity activity;
	private final Bill bill;

	DeleteBillConfirmListener(BillsListActivity activity, Bill bill) {
		this.activity = activity;
		this.bill = bill;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The helper is opened just for this delete and closed before the list reloads. The Bill
		// captured when the dialog was built only supplies its id.
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.deleteBill(bill.id);
		db.close();
		activity.loadBills();
	}
}
