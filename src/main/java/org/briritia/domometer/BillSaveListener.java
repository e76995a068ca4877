/*
 * Forwards the bill editor's save tap to the static BillActivity.save.
 */
package org.briritia.domometer;

import android.view.View;

final class BillSaveListener implements View.OnClickListener {

	private final BillActivity activity;

	BillSaveListener(BillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		BillActivity.save(activity);
	}
}
