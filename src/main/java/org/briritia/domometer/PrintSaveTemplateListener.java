/*
 * Called when the name dialog saves. It copies the header, the chosen counters and the readings
 * type from the print screen's preferences into a new PrintTemplate, writes it to the database and
 * makes it the screen's current template.
 */
package org.briritia.domometer;

import org.briritia.domometer.data.PrintTemplate;
import org.briritia.domometer.dialogs.TemplateNameDialog;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Stores the screen's settings under the name typed in the dialog.
 */
final class PrintSaveTemplateListener implements TemplateNameDialog.OnSaveListener {

	private final PrintActivity activity;
	private final TemplateNameDialog dialog;

	PrintSaveTemplateListener(PrintActivity activity, TemplateNameDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSave() {
		PrintTemplate template = new PrintTemplate();
		template.name = dialog.getTemplateName();
		template.header = activity.headerPreference.getText();
		template.counters = activity.countersPreference.getSelectedValues();
		// The list preference keeps the readings type as text; the template stores it as an int.
		template.readings = Integer.parseInt(activity.readingsPreference.getValue());

		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.savePrintTemplate(template);
		db.close();

		// Set only after the write, so the screen's template matches what is stored.
		activity.template = template;
	}
}
