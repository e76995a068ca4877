/*
 * Both handlers use the list position to index the activity's templates and names, so those lists
 * must stay in the order shown. The long-press handler returns true, which consumes the press so
 * no item click follows it.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped template is applied on the screen it belongs to; a long-pressed one is deleted after
 * confirmation.
 */
final class TemplateItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private final EMailTemplatesListActivity activity;

	TemplateItemListener(EMailTemplatesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.applyTemplate(activity.templates.get(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.confirmDelete(activity.names.get(position));
		return true;
	}
}
