/*
 * Tap handler for the counters list: it takes the Counter at the tapped position from the
 * activity's adapter and passes it to CountersListActivity.showCounter.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Counter;

/**
 * A tapped row opens its counter in the editor.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

	private final CountersListActivity activity;

	ItemClickListener(CountersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes activity.adapter directly, not the list, so that adapter must be
		// the one the list shows, with no header rows in front of it.
		CountersListActivity.showCounter(activity, (Counter) activity.adapter.getItem(position));
	}
}
