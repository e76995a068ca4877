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
	House house;

	TextPreference name;
	TextPreference address;
	TextPreference description;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.house_prefs);
		setContentView(R.layout.house_editor_layout);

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
	final void save() {
		house.name = name.getText();
		house.address = address.getText();
		house.description = description.getText();
		if (house.name == null || house.name.trim().equals("")) {
			Toast.makeText(this, R.string.house_specify_name, Toast.LENGTH_SHORT).show();
			return;
		}
		DatabaseHelper db = new DatabaseHelper(this);
		db.open();
		db.saveHouse(house);
		db.close();

		Intent intent = new Intent(this, HousesListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
