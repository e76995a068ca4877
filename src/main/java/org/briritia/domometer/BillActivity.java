/*
 * Fills the bill editor from the Bill in the intent extra. It offers the house's counters and
 * services, which it reads once from DatabaseHelper, as a multi-select list keyed by id. The
 * static save, called by BillSaveListener, validates the name, copies every preference back into
 * the same Bill and stores it.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import org.briritia.domometer.model.Bill;
import org.briritia.domometer.model.Counter;
import org.briritia.domometer.prefs.MultiSelectListPreference;
import org.briritia.domometer.prefs.PricePreference;
import org.briritia.domometer.prefs.TextPreference;
import org.briritia.domometer.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the bill of the "Bill" extra: its name, details, the counters and services it covers,
 * its initial amount and whether it is enabled.
 */
public class BillActivity extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.bill_prefs);
		setContentView(R.layout.bill_editor_layout);

		bill = (Bill) getIntent().getSerializableExtra("Bill");
		getSupportActionBar().setTitle(R.string.bill_title);

		name = (TextPreference) findPreference("BillName");
		name.saveText(bill.name);
		details = (TextPreference) findPreference("BillDetails");
		details.saveText(bill.details);

		// The house's counters, then its services; each is chosen by its id.
		DatabaseHelper db = new DatabaseHelper(this);
		db.open();
		// Counters come first and services follow. This fixes the order of the choices shown.
		List<Counter> items = new ArrayList<Counter>(db.getCounters(1));
		items.addAll(db.getCounters(2));
		db.close();
		CharSequence[] entries = new CharSequence[items.size()];
		CharSequence[] values = new CharSequence[items.size()];
		for (int i = 0; i < items.size(); i++) {
			entries[i] = items.get(i).name;
			// Values are ids turned into strings, and bill.counterIds must hold the same string
			// form for setSelectedValues to tick them.
			values[i] = String.valueOf(items.get(i).id);
		}
		counters = (MultiSelectListPreference) findPreference("BillCounters");
		counters.setEntriesAndValues(entries, values);
		counters.setSelectedValues(bill.counterIds);

		initialAmount = (PricePreference) findPreference("BillInitialAmount");
		// Lets an initial amount of zero be entered, for bills that start with nothing owed.
		initialAmount.allowZero();
		initialAmount.setPrice(bill.initialAmount);
		enabled = (CheckBoxPreference) findPreference("BillEnabled");
		enabled.setChecked(bill.enabled);

		findViewById(R.id.bill_save).setOnClickListener(new BillSaveListener(this));
	}

	// Checks the name, stores the bill and returns to the list
	@SuppressWarnings("unchecked")
	static void save(BillActivity activity) {
		String name = activity.name.getText();
		// A blank or whitespace-only name such as "  " shows a toast and returns. The editor stays
		// open and nothing is stored.
		if (name == null || name.trim().equals("")) {
			Toast.makeText(activity, R.string.bill_specify_name, Toast.LENGTH_SHORT).show();
			return;
		}
		Bill bill = activity.bill;
		bill.name = name;
		bill.details = activity.details.getText();
		// Replaces the whole selection, so counters left unticked are dropped from the bill.
		bill.counterIds = activity.counters.getSelectedValues();
		bill.initialAmount = activity.initialAmount.getPrice();
		bill.enabled = activity.enabled.isChecked();

		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.saveBill(bill);
		db.close();

		// The list reloads in onNewIntent.
		Intent intent = new Intent(activity, BillsListActivity.class);
		// Returns to the existing list instead of opening a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	// Data

	Bill bill;

	TextPreference name;
	TextPreference details;
	MultiSelectListPreference counters;
	PricePreference initialAmount;
	CheckBoxPreference enabled;
}
