/*
 * Edits a House handed over in the intent. onCreate copies its name, address and description into
 * three TextPreference fields. The static save, called by HouseSaveListener, copies them back into
 * the same House object, rejects a blank name with a toast, writes the house through
 * DatabaseHelper and returns to the houses list. The house and the preference fields are
 * package-visible so that save can reach them.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import org.briritia.domometer.model.House;
import org.briritia.domometer.prefs.TextPreference;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Editor of the house in the "House" extra: name, address, description. Save needs a name.
 */
public class HouseActivity extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.house_prefs);
		setContentView(R.layout.house_editor_layout);

		// The extra must be present; without it house is null and the first saveText call throws.
		house = (House) getIntent().getSerializableExtra("House");

		getSupportActionBar().setTitle(R.string.house_title);
		getSupportActionBar().setHomeButtonEnabled(true);

		name = (TextPreference) findPreference("HouseName");
		name.saveText(house.name);
		address = (TextPreference) findPreference("HouseAddress");
		address.saveText(house.address);
		description = (TextPreference) findPreference("HouseDescription");
		description.saveText(house.description);

		findViewById(R.id.house_save).setOnClickListener(new HouseSaveListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	// Stores the house and returns to the houses list
	static void save(HouseActivity activity) {
		House house = activity.house;
		house.name = activity.name.getText();
		house.address = activity.address.getText();
		house.description = activity.description.getText();
		// A name of only spaces counts as missing; the edits stay in the house object and the
		// screen stays open so the user can fix them.
		if (house.name == null || house.name.trim().equals("")) {
			Toast.makeText(activity, R.string.house_specify_name, Toast.LENGTH_SHORT).show();
			return;
		}
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.saveHouse(house);
		db.close();

		// CLEAR_TOP with SINGLE_TOP reuses the HousesListActivity already on the stack, which
		// receives onNewIntent and reloads the houses, instead of stacking a second list.
		Intent intent = new Intent(activity, HousesListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	// Data

	House house;

	TextPreference name;
	TextPreference address;
	TextPreference description;
}
