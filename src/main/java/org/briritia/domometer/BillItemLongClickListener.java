/*
 * Stores the long-pressed bill in the list activity, where the context menu handlers read it.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Bill;

/**
 * Remembers the pressed bill for the context menu. Returns false so the context menu opens.
 */
final class BillItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final BillsListActivity activity;

	BillItemLongClickListener(BillsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// It must be set before the menu is built, which returning false then allows.
		activity.selectedBill = (Bill) parent.getItemAtPosition(position);
		return false;
	}
}
