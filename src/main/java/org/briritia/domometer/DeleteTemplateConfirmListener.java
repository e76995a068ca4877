/*
 * Confirm handler that sends the delete through the list activity's own deleteTemplate. Because
 * that method is not final, a subclass can change what gets deleted while this listener stays the
 * same.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Yes of the delete dialog: removes the template and reloads the list.
 */
final class DeleteTemplateConfirmListener implements DialogInterface.OnClickListener {
	private final EMailTemplatesListActivity activity;
	private final String name;

	DeleteTemplateConfirmListener(EMailTemplatesListActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The activity receives the already-open helper instead of opening its own. The helper is
		// closed before loadTemplates rebuilds the list.
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		activity.deleteTemplate(db, name);
		db.close();
		activity.loadTemplates();
	}
}
