/*
 * Tap handler for the operations list: it reads the tapped row as an Object[] and passes its third
 * element, the screen index, to OperationsListActivity.openOperation.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the operation screen whose index is the third element of the clicked row.
 */
final class OperationItemClickListener implements AdapterView.OnItemClickListener {

	private final OperationsListActivity activity;

	OperationItemClickListener(OperationsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object[] item = (Object[]) parent.getItemAtPosition(position);
		// Unboxing throws if that element is null or is not an Integer.
		OperationsListActivity.openOperation(activity, (Integer) item[2]);
	}
}
