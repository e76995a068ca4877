/*
 * Opens the tapped bill in the editor through BillsListActivity.showBill.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Bill;

/**
 * A tapped row opens its bill in the editor.
 */
final class BillItemClickListener implements AdapterView.OnItemClickListener {

	private final BillsListActivity activity;

	BillItemClickListener(BillsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on BillsAdapter returning Bill objects from getItem.
		BillsListActivity.showBill(activity, (Bill) parent.getItemAtPosition(position));
	}
}
