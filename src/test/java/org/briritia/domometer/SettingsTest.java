/*
 * Robolectric tests that drive the settings screen and the bill editor on the JVM. The first test
 * opens the currency preference from the settings list and checks its default. It then saves a new
 * currency and checks that a bill editor built afterwards shows it in the amount summary that
 * billEditorAmount reads. The second test stores values in the default shared preferences and
 * checks that DayListPreference and DoublePreference read them back once they are added to a
 * screen.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.briritia.domometer.model.Bill;
import org.briritia.domometer.prefs.DayListPreference;
import org.briritia.domometer.prefs.DoublePreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@SuppressWarnings("deprecation")
	@Test
	public void currencyChangesTheCurrencyThatPricesShow() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(1, settings.getPreferenceScreen().getPreferenceCount());
		// The screen holds one preference, so clicking row 0 opens the edit dialog of that single
		// preference.
		shadowOf(settings.getListView()).performItemClick(0);
		EditTextPreference currency = (EditTextPreference) settings.findPreference("currency");
		// The dialog opens with the currency that prices show until it is changed
		assertEquals("$", currency.getEditText().getText().toString());
		assertEquals("12.50 $", billEditorAmount(12.5));

		currency.getEditText().setText("EUR");
		// OK saves the typed text, and idling the main looper lets queued main-thread work finish
		// before a new bill editor is built.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12.50 EUR", billEditorAmount(12.5));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void daysAndNumbersComeBackFromWhereTheirPreferencesStoredThem() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Days", "20, 5").commit();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		DayListPreference days = new DayListPreference(settings); // no default value
		days.setKey("Days");
		settings.getPreferenceScreen().addPreference(days);
		// The string stored before the activity started comes back as it was written.
		assertEquals("20, 5", days.getDays());

		DoublePreference number = new DoublePreference(settings);
		number.setKey("Number");
		settings.getPreferenceScreen().addPreference(number);
		number.setText("12.5");
		// A second object with the same key reads 12.5, which shows that setText stored the value
		// and did not only keep it in memory.
		number = new DoublePreference(settings);
		number.setKey("Number");
		settings.getPreferenceScreen().addPreference(number);
		assertEquals(12.5, number.getValue(), 0);
	}

	// The initial amount summary that the bill editor shows for a bill
	@SuppressWarnings("deprecation")
	private static String billEditorAmount(double amount) {
		Bill bill = new Bill();
		bill.name = "Rent";
		bill.initialAmount = amount;
		// The bill reaches BillActivity as the "Bill" extra, and the summary of its
		// BillInitialAmount preference is returned. For example, 12.5 with currency $ gives "12.50
		// $".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillActivity.class).putExtra("Bill", bill);
		BillActivity editor = Robolectric.buildActivity(BillActivity.class, intent).setup().get();
		return editor.findPreference("BillInitialAmount").getSummary().toString();
	}
}
