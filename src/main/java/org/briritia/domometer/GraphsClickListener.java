/*
 * Click handler bound to a BaseActivity; each click starts GraphsListActivity through an explicit
 * intent that carries no extras and no flags.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Graphs button: opens the graphs list.
 */
final class GraphsClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	GraphsClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GraphsListActivity.class);
		activity.startActivity(intent);
	}
}
