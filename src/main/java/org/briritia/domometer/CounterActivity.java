/*
 * Edits the Counter in the intent extra. Mode 2 is a service, which keeps only a value and a
 * price. Any other mode is a metered counter with a format, one to three tariff zones, a discount
 * limit, a type and a factor. onPreferenceChange keeps the screen consistent as zones, type or
 * format change. The static save, called by CounterSaveListener, copies the visible preferences
 * back and stores the counter. Preference fields belonging to the other mode stay null, and save
 * reads only those of counter.mode.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.FormatSpec;
import org.briritia.domometer.prefs.ExtendedListPreference;
import org.briritia.domometer.prefs.FormatPreference;
import org.briritia.domometer.prefs.InitialValuePreference;
import org.briritia.domometer.prefs.LimitPreference;
import org.briritia.domometer.prefs.PricePreference;
import org.briritia.domometer.prefs.RatePreference;
import org.briritia.domometer.prefs.ServiceValuePreference;
import org.briritia.domometer.prefs.TextPreference;
import org.briritia.domometer.prefs.TransformationPreference;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Edits the counter or service of the "Counter" extra. Only the preferences of its mode stay on
 * the screen, and a counter shows one group (initial value, rate) per zone.
 */
public class CounterActivity extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.counter_prefs);
		setContentView(R.layout.counter_editor_layout);

		counter = (Counter) getIntent().getSerializableExtra("Counter");
		// The same editor serves both kinds; the title tells them apart.
		getSupportActionBar().setTitle(counter.mode == 2 ? R.string.counter_service_title : R.string.counter_title);

		name = (TextPreference) findPreference("CounterName");
		name.saveText(counter.name);
		description = (TextPreference) findPreference("CounterDescription");
		description.saveText(counter.description);

		PreferenceScreen screen = getPreferenceScreen();
		if (counter.mode == 2) {
			// These preferences apply only to metered counters, so they are removed for a service.
			for (String key : new String[] { "CounterZones", "CounterFormat", "CounterZone0", "CounterZone1", "CounterZone2", "CounterDiscountLimit", "CounterType", "CounterFactor" }) {
				screen.removePreference(findPreference(key));
			}
			value = (ServiceValuePreference) findPreference("CounterValue");
			value.setValue(counter.value);
			price = (PricePreference) findPreference("CounterPrice");
			price.setPrice(counter.price);
		} else {
			// Kept in a field because onPreferenceChange replaces it and save reads it from here
			// rather than from the preference.
			format = counter.format;
			formatPreference = (FormatPreference) findPreference("CounterFormat");
			formatPreference.setFormat(format);
			formatPreference.setOnPreferenceChangeListener(this);
			// All three zones are filled, even those beyond tarification, so groups revealed later
			// by a larger zone count already hold values. Arrays shorter than three yield 0 for
			// the missing zones.
			for (int i = 0; i < zoneGroups.length; i++) {
				zoneGroups[i] = (PreferenceCategory) findPreference("CounterZone" + i);
				initialValues[i] = (InitialValuePreference) findPreference("CounterInitialValue" + i);
				initialValues[i].setFormat(format);
				initialValues[i].setValue(i < counter.initialValues.length ? counter.initialValues[i] : 0);
				rates[i] = (RatePreference) findPreference("CounterRate" + i);
				double discountRate = i < counter.discountRates.length ? counter.discountRates[i] : 0;
				// Discount counts as on only when the stored rate is non-zero. For example, rates
				// {4.5} and discountRates {0} give zone 0 a rate of 4.5 with discount off.
				rates[i].setValues(i < counter.rates.length ? counter.rates[i] : 0, discountRate != 0, discountRate);
			}
			zones = (ExtendedListPreference) findPreference("CounterZones");
			zones.setValue(String.valueOf(counter.tarification));
			zones.setOnPreferenceChangeListener(this);
			// Shows exactly tarification zone groups. A counter with 2 zones shows groups 0 and 1
			// and hides group 2.
			showZones(counter.tarification);
			limit = (LimitPreference) findPreference("CounterDiscountLimit");
			limit.setLimit(counter.discountLimit);
			factor = (TransformationPreference) findPreference("CounterFactor");
			factor.setFactor(counter.factor);
			// The factor preference's mode follows the counter type, and onPreferenceChange keeps
			// it in step.
			factor.setMode(counter.type);
			type = (ExtendedListPreference) findPreference("CounterType");
			type.setValue(String.valueOf(counter.type));
			type.setOnPreferenceChangeListener(this);
			// The value and price preferences belong to services only.
			screen.removePreference(findPreference("CounterValue"));
			screen.removePreference(findPreference("CounterPrice"));
		}

		findViewById(R.id.counter_save).setOnClickListener(new CounterSaveListener(this));
	}

	@SuppressWarnings("deprecation")
	private void showZones(int count) {
		// Adding a group already on the screen, or removing one that is not on it, changes
		// nothing, so the call can be repeated freely.
		for (int i = 0; i < zoneGroups.length; i++) {
			if (i < count) {
				getPreferenceScreen().addPreference(zoneGroups[i]);
			} else {
				getPreferenceScreen().removePreference(zoneGroups[i]);
			}
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// List preferences deliver their new value as a string, for example "3", which is parsed
		// as an int.
		if (preference == zones) {
			showZones(Integer.parseInt((String) newValue));
		} else if (preference == type) {
			// Only formatPreference, zones and type have this listener, so the remaining case is
			// always the FormatSpec from the format preference.
			factor.setMode(Integer.parseInt((String) newValue));
		} else {
			// A new format also changes how the initial values are shown.
			format = (FormatSpec) newValue;
			for (InitialValuePreference p : initialValues) {
				p.setFormat(format);
			}
		}
		// Returning true accepts the new value so the preference stores it.
		return true;
	}

	// Checks the name, stores the counter and returns to its list
	static void save(CounterActivity activity) {
		Counter counter = activity.counter;
		String name = activity.name.getText();
		// A blank or whitespace-only name shows a toast; nothing is stored and the editor stays
		// open.
		if (name == null || name.trim().equals("")) {
			Toast.makeText(activity, R.string.counter_specify_name, Toast.LENGTH_SHORT).show();
			return;
		}
		counter.name = name;
		counter.description = activity.description.getText();
		// A service keeps its existing zone, format and rate fields unchanged from the extra.
		if (counter.mode == 2) {
			counter.value = activity.value.getValue();
			counter.price = activity.price.getPrice();
		} else {
			counter.tarification = Integer.parseInt(activity.zones.getValue());
			counter.format = activity.format;
			// Arrays are sized to the chosen zone count. With 2 zones each array gets length 2,
			// and values typed into the hidden third zone are dropped. The count must not exceed
			// 3, the size of the preference arrays indexed below.
			counter.initialValues = new double[counter.tarification];
			counter.rates = new double[counter.tarification];
			counter.discountRates = new double[counter.tarification];
			for (int i = 0; i < counter.tarification; i++) {
				counter.initialValues[i] = activity.initialValues[i].getValue();
				counter.rates[i] = activity.rates[i].getValue();
				// The stored discount rate comes from getEffectiveAmount of the same
				// RatePreference that holds the zone's rate.
				counter.discountRates[i] = activity.rates[i].getEffectiveAmount();
			}
			counter.discountLimit = activity.limit.getLimit();
			counter.type = Integer.parseInt(activity.type.getValue());
			counter.factor = activity.factor.getFactor();
		}

		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.saveCounter(counter);
		db.close();

		// The list reloads in onNewIntent, in the mode of the saved item.
		Intent intent = new Intent(activity, CountersListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tells the list whether to show services or counters, matching the saved item's mode.
		intent.putExtra("Services", counter.mode == 2);
		activity.startActivity(intent);
		activity.finish();
	}

	// Data

	Counter counter;
	FormatSpec format;

	TextPreference name;
	TextPreference description;
	ExtendedListPreference zones;
	FormatPreference formatPreference;
	/**
	 * Fixed at three zones, which bounds the tarification that save can handle.
	 */
	PreferenceCategory[] zoneGroups = new PreferenceCategory[3];
	InitialValuePreference[] initialValues = new InitialValuePreference[3];
	RatePreference[] rates = new RatePreference[3];
	LimitPreference limit;
	ExtendedListPreference type;
	TransformationPreference factor;
	ServiceValuePreference value;
	PricePreference price;
}
