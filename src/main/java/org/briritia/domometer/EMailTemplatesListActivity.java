/*
 * Template list screen whose data is two parallel lists, templates and names, which loadTemplates
 * refills together. The adapter shows the names, and a position in one list matches the same
 * position in the other. readTemplates, deleteTemplate and getTargetClass can be overridden, so a
 * subclass can list another kind of template while reusing loading, delete confirmation and the
 * return to its target screen.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.briritia.domometer.data.EMailTemplate;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Lists the saved e-mail templates. A tap applies one on SendEMailActivity (its onNewIntent reads "Template"), a
 * long press deletes one after confirmation. PrintTemplatesListActivity does the same for print templates.
 */
public class EMailTemplatesListActivity extends SherlockActivity {

	ListView listView;
	/**
	 * The same index in both lists refers to the same template, so they are always cleared and
	 * filled together.
	 */
	List<Serializable> templates = new ArrayList<Serializable>();
	List<String> names = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.template_list_title);
		getSupportActionBar().setHomeButtonEnabled(true);

		setContentView(R.layout.templates_list_layout);
		listView = (ListView) findViewById(R.id.list);
		// With no templates, the empty view shows in place of the list.
		listView.setEmptyView(findViewById(android.R.id.empty));

		// A single object handles both the tap and the long press.
		TemplateItemListener listener = new TemplateItemListener(this);
		listView.setOnItemClickListener(listener);
		listView.setOnItemLongClickListener(listener);

		loadTemplates();
	}

	final void loadTemplates() {
		// Cleared first so that a reload after a delete does not keep stale entries.
		templates.clear();
		names.clear();
		DatabaseHelper db = new DatabaseHelper(this);
		db.open();
		readTemplates(db);
		db.close();
		// A new adapter is built on every load, over the names list.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	void readTemplates(DatabaseHelper db) {
		for (EMailTemplate template : db.getEMailTemplates()) {
			templates.add(template);
			names.add(template.name);
		}
	}

	void deleteTemplate(DatabaseHelper db, String name) {
		db.deleteEMailTemplate(name);
	}

	// The screen that applies a template in its onNewIntent
	Class<?> getTargetClass() {
		return SendEMailActivity.class;
	}

	// Returns to the existing screen, which applies the template in onNewIntent
	final void applyTemplate(Serializable template) {
		Intent intent = new Intent(this, getTargetClass());
		// The template travels as a Serializable extra.
		intent.putExtra("Template", template);
		// CLEAR_TOP together with SINGLE_TOP brings back the target screen already in the stack
		// and removes any screens above it. The intent is delivered to its onNewIntent instead of
		// creating a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	final void confirmDelete(String name) {
		// The dialog is not cancellable, so only Yes or No closes it. No has a null listener and
		// simply dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.warning)
				.setMessage(getString(R.string.template_delete_confirm, name))
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DeleteTemplateConfirmListener(this, name))
				.setNegativeButton(android.R.string.no, null).create().show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
