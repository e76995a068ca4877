/*
 * Broadcast receiver tied to a MonthsListActivity. A MONTHS_LIST_LOADED broadcast carries the
 * months in the "Months" int array, which fills the adapter and hides the wait view; any other
 * action makes the activity refresh. It writes the activity's adapter and waitView directly.
 */
package org.briritia.domometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.briritia.domometer.utils.Maintenance;

/**
 * Fills the months list when Maintenance has loaded it, and reloads it when a month is deleted.
 */
public class MonthsReceiver extends BroadcastReceiver {
	private final MonthsListActivity activity;

	public MonthsReceiver(MonthsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Maintenance.MONTHS_LIST_LOADED.equals(intent.getAction())) {
			// The months come newest first. The change shows the list, or its empty view when
			// there are none.
			activity.adapter.setMonths(intent.getIntArrayExtra("Months"));
			activity.waitView.setVisibility(View.GONE);
		} else {
			// Every action other than MONTHS_LIST_LOADED ends up here, so the actions that trigger
			// a reload are those in the filter used when the receiver is registered.
			activity.refresh();
		}
	}
}
