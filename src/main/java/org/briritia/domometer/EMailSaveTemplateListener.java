/*
 * Save callback of TemplateNameDialog. It copies every setting from SendEMailActivity's
 * preferences into a new EMailTemplate, stores it, then makes it the activity's current template.
 */
package org.briritia.domometer;

import org.briritia.domometer.data.EMailTemplate;
import org.briritia.domometer.dialogs.TemplateNameDialog;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Stores the screen's settings under the name typed in the dialog.
 */
final class EMailSaveTemplateListener implements TemplateNameDialog.OnSaveListener {

	private final SendEMailActivity activity;
	private final TemplateNameDialog dialog;

	EMailSaveTemplateListener(SendEMailActivity activity, TemplateNameDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSave() {
		EMailTemplate template = new EMailTemplate();
		template.name = dialog.getTemplateName();
		template.email = activity.emailPreference.getEmail();
		template.subject = activity.subjectPreference.getText();
		template.header = activity.headerPreference.getText();
		// format and readings come from list preferences that hold numbers as strings. parseInt
		// throws if a value is not numeric, which stops the save before anything is stored.
		template.format = Integer.parseInt(activity.formatPreference.getValue());
		template.counters = activity.countersPreference.getSelectedValues();
		template.readings = Integer.parseInt(activity.readingsPreference.getValue());

		// A short-lived helper is opened only around the single write.
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.saveEMailTemplate(template);
		db.close();

		// Set only after the database write, so the activity's current template is one that has
		// already been stored.
		activity.template = template;
	}
}
