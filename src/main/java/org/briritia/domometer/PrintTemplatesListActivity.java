/*
 * Plugs print templates into the e-mail templates list by overriding its read, delete and
 * target-screen hooks.
 */
package org.briritia.domometer;

import org.briritia.domometer.data.PrintTemplate;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Lists the saved print templates. A tap applies one on PrintActivity (its onNewIntent reads "Template"), a
 * long press deletes one after confirmation.
 */
public class PrintTemplatesListActivity extends EMailTemplatesListActivity {

	@Override
	void readTemplates(DatabaseHelper db) {
		// templates and names are filled in the same order, so one list position indexes both;
		// TemplateItemListener relies on this.
		for (PrintTemplate template : db.getPrintTemplates()) {
			templates.add(template);
			names.add(template.name);
		}
	}

	@Override
	void deleteTemplate(DatabaseHelper db, String name) {
		db.deletePrintTemplate(name);
	}

	@Override
	Class<?> getTargetClass() {
		return PrintActivity.class;
	}
}
