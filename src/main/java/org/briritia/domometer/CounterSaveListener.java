/*
 * Click handler that forwards the tap to CounterActivity.save, passing the activity it was created
 * with.
 */
package org.briritia.domometer;

import android.view.View;

final class CounterSaveListener implements View.OnClickListener {

	private final CounterActivity activity;

	CounterSaveListener(CounterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CounterActivity.save(activity);
	}
}
