/*
 * Turns a tap in the graphs list into a call to GraphsListActivity.openGraph, passing the activity
 * and the screen index taken from the tapped row.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the graph screen whose index is the third element of the clicked row.
 */
final class GraphItemClickListener implements AdapterView.OnItemClickListener {

	private final GraphsListActivity activity;

	GraphItemClickListener(GraphsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's items must be Object[] rows; unboxing item[2] throws if that element is null
		// or is not an Integer.
		Object[] item = (Object[]) parent.getItemAtPosition(position);
		GraphsListActivity.openGraph(activity, (Integer) item[2]);
	}
}
