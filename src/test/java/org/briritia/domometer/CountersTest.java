/*
 * Robolectric tests of the counters and services list and the counter editor. The list activity
 * serves both kinds, chosen by the "Services" intent extra. Stored counters are read back by mode:
 * new counters carry mode 1 and services mode 2, as the add test asserts. Helpers seed counters of
 * the selected house, open the editor on a new or stored counter, and tap editor preferences by
 * locating the preference object among the list adapter's items. They also fill and confirm the
 * plain dialogs the editor opens. Tests then check stored fields, list order, sort mode and the
 * readings that later months get.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.Reading;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountersTest {

	private DatabaseHelper db() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	// Seeds counters of the selected house and returns the stored ones in order
	private List<Counter> seed(String... names) {
		DatabaseHelper db = db();
		for (String name : names) {
			Counter counter = new Counter(false);
			counter.houseId = db.getSelectedHouseId();
			counter.name = name;
			db.saveCounter(counter);
		}
		db.close();
		return stored(1);
	}

	/**
	 * Mode 1 reads counters and mode 2 reads services; serviceEditor... reads the saved service
	 * through mode 2.
	 */
	private List<Counter> stored(int mode) {
		DatabaseHelper db = db();
		List<Counter> result = db.getCounters(mode);
		db.close();
		return result;
	}

	private long houseId() {
		DatabaseHelper db = db();
		long id = db.getSelectedHouseId();
		db.close();
		return id;
	}

	/**
	 * The boolean becomes the "Services" extra, which picks which kind the list shows and what its
	 * title and empty text say.
	 */
	private CountersListActivity list(boolean services) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountersListActivity.class);
		intent.putExtra("Services", services);
		return Robolectric.buildActivity(CountersListActivity.class, intent).setup().get();
	}

	private CounterActivity editor(Intent intent) {
		return Robolectric.buildActivity(CounterActivity.class, intent).setup().get();
	}

	// A new counter or service of the selected house in the editor
	private CounterActivity editor(boolean service) {
		Counter counter = new Counter(service);
		counter.houseId = houseId();
		return editor(new Intent(RuntimeEnvironment.getApplication(), CounterActivity.class).putExtra("Counter", counter));
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only the position matters here; the id passed is 0.
	 */
	private void longClick(CountersListActivity activity, int position) {
		activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, position, 0);
	}

	// Taps a preference's row in the editor's list, as PreferenceScreen does
	private void tapPreference(CounterActivity activity, String key) {
		Preference preference = activity.findPreference(key);
		ListView listView = activity.getListView();
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				listView.performItemClick(null, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError(key + " not shown");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// Types text into an EditTextPreference's dialog and confirms it
	private void enter(CounterActivity activity, String key, String text) {
		tapPreference(activity, key);
		((EditTextPreference) activity.findPreference(key)).getEditText().setText(text);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	// Fills an edit of the latest plain dialog (FormatDialog etc.) and presses its OK
	private Dialog dialogOk(int editId, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (editId != 0) {
			((EditText) dialog.findViewById(editId)).setText(text);
		}
		dialog.findViewById(R.id.btn_ok).performClick();
		idle();
		return dialog;
	}

	// Sets a zone's rate and its rate over the limit in the rate dialog
	private void setRate(CounterActivity activity, String key, String rate, String overLimit) {
		tapPreference(activity, key);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.over_limit)).setChecked(true);
		((EditText) dialog.findViewById(R.id.rate_over)).setText(overLimit);
		dialogOk(R.id.rate, rate);
	}

	private String name(CountersListActivity activity, int position) {
		return ((Counter) activity.adapter.getItem(position)).name;
	}

	@Test
	public void listShowsCountersOrServicesInStoredOrder() {
		List<Counter> counters = seed("Water", "Gas");
		DatabaseHelper db = db();
		// The two counters are stored in reverse order, so the list must follow the saved order
		// rather than insertion order.
		db.saveCounterOrder(Arrays.asList(counters.get(1), counters.get(0)));
		db.close();

		CountersListActivity activity = list(false);
		assertEquals("Counters", activity.getActionBar().getTitle());
		assertEquals(2, activity.adapter.getCount());
		assertEquals("Gas", name(activity, 0));
		assertEquals("Water", name(activity, 1));

		// No services yet: the empty text and the add button
		activity = list(true);
		assertEquals("Services", activity.getActionBar().getTitle());
		assertEquals(0, activity.adapter.getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals(activity.getString(R.string.services_list_empty), text(activity, R.id.empty_text));
		assertEquals("Add service", text(activity, R.id.add));
	}

	@Test
	public void addOpensEditorWithNewCounterOfSelectedHouse() {
		CountersListActivity activity = list(false);
		activity.findViewById(R.id.add).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CounterActivity.class.getName(), started.getComponent().getClassName());
		Counter counter = (Counter) started.getSerializableExtra("Counter");
		// A new counter has id -1, mode 1 and the selected house. The services list's menu item
		// yields mode 2.
		assertEquals(-1, counter.id);
		assertEquals(1, counter.mode);
		assertEquals(houseId(), counter.houseId);

		// The menu item of the services list opens a new service
		activity = list(true);
		shadowOf(activity).clickMenuItem(R.id.menu_counters_list_add);
		counter = (Counter) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Counter");
		assertEquals(2, counter.mode);
	}

	@Test
	public void addPastFreeLimitIsRefusedWithToast() {
		// Three stored counters reach the limit named in the toast, which is formatted with 3; the
		// add button then starts nothing.
		seed("A", "B", "C");
		CountersListActivity activity = list(false);
		activity.findViewById(R.id.add).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.free_limit_reached, 3), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editSavesFieldsAndListShowsChange() {
		seed("Water");
		// The controller is kept so the return intent can later be delivered to this same list
		// activity.
		ActivityController<CountersListActivity> controller = Robolectric.buildActivity(CountersListActivity.class).setup();
		CountersListActivity activity = controller.get();

		// The context menu's edit opens the same counter as a tapped row
		longClick(activity, 0);
		// The context menu's edit item and a row tap must open the same counter; the second intent
		// feeds the editor.
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_counters_list_item_edit));
		assertEquals("Water", ((Counter) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Counter")).name);
		activity.listView.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();

		CounterActivity editor = editor(started);
		assertEquals("Water", editor.findPreference("CounterName").getSummary().toString());
		enter(editor, "CounterName", "Cold water");
		editor.findViewById(R.id.counter_save).performClick();

		assertEquals("Cold water", stored(1).get(0).name);
		// The editor returns with CLEAR_TOP and SINGLE_TOP and finishes. Delivering that intent
		// makes the existing list show the new name.
		Intent back = shadowOf(editor).getNextStartedActivity();
		assertEquals(CountersListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		assertTrue(editor.isFinishing());
		controller.newIntent(back);
		assertEquals("Cold water", name(activity, 0));
	}

	@Test
	public void deleteAsksAndYesRemovesCounterWithReadings() {
		seed("Water");
		DatabaseHelper db = db();
		// Adding a month gives the single counter one reading, and the delete must remove it too.
		db.addMonth(202403);
		assertEquals(1, db.getReadings(202403).size());
		db.close();
		CountersListActivity activity = list(false);

		longClick(activity, 0);
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_counters_list_item_delete));
		// Cancelling keeps the counter. The second delete reuses the row from the earlier long
		// press.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, stored(1).size());

		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_counters_list_item_delete));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, stored(1).size());
		assertEquals(0, activity.adapter.getCount());
		db = db();
		assertEquals(0, db.getReadings(202403).size());
		db.close();
	}

	@Test
	public void sortModeDragDropStoresNewOrderAndClosingLeavesIt() {
		seed("Water", "Gas", "Power");
		CountersListActivity activity = list(false);
		longClick(activity, 0);
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_counters_list_item_sort));
		// Idling lets the sort mode set up, so the rows are laid out before dragging.
		idle();
		assertTrue(activity.sortMode);

		// Drag the first row onto the third
		ListView listView = activity.listView;
		View first = listView.getChildAt(0), third = listView.getChildAt(2);
		float x = first.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		// The drag presses the middle of row 0, moves just inside the top of row 2 and releases at
		// its middle. Water then moves from first to last, giving Gas, Power, Water both in
		// storage and in the adapter.
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, third.getTop() + 2, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, third.getTop() + third.getHeight() / 2f, 0));
		List<Counter> counters = stored(1);
		assertEquals("Gas", counters.get(0).name);
		assertEquals("Power", counters.get(1).name);
		assertEquals("Water", counters.get(2).name);
		assertEquals("Gas", name(activity, 0));

		// The action mode's close button leaves sort mode
		int close = activity.getResources().getIdentifier("action_mode_close_button", "id", "android");
		activity.getWindow().getDecorView().findViewById(close).performClick();
		idle();
		assertFalse(activity.sortMode);
	}

	@Test
	public void turningTheDeviceKeepsTheScreenInSortMode() {
		seed("Water", "Gas");
		ActivityController<CountersListActivity> controller = Robolectric.buildActivity(CountersListActivity.class).setup();
		CountersListActivity activity = controller.get();
		longClick(activity, 0);
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_counters_list_item_sort));
		idle();
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same activity instance must survive the switch to landscape, so sort mode is not
		// lost.
		controller.configurationChange(config);
		assertSame(activity, controller.get());
		assertTrue(activity.sortMode);
	}

	@Test
	public void saveWithoutNameIsRefused() {
		// An editor for a new counter whose name was never set; saving must be refused with a
		// toast and store nothing.
		CounterActivity editor = editor(false);
		editor.findViewById(R.id.counter_save).performClick();
		assertEquals(editor.getString(R.string.counter_specify_name), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals(0, stored(1).size());
	}

	@Test
	public void counterEditorStoresZonesFormatRatesLimitAndFactor() {
		CounterActivity editor = editor(false);
		enter(editor, "CounterName", "Power");
		// With a single zone, there is no initial-value row for a second zone.
		assertNull(editor.findPreference("CounterInitialValue1"));
		tapPreference(editor, "CounterZones");
		// Picking item 1 in the zones dialog gives two zones, stored as tarification 2, and shows
		// the second initial value.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		enter(editor, "CounterInitialValue1", "120");
		// Two decimals: the initial values are shown with them
		tapPreference(editor, "CounterFormat");
		ViewGroup decimals = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.decimals);
		// Two clicks on the decimals group's first child end at two decimals. The initial value
		// 120 then reads "120.00".
		decimals.getChildAt(0).performClick();
		decimals.getChildAt(0).performClick();
		dialogOk(0, null);
		assertEquals("120.00", editor.findPreference("CounterInitialValue1").getSummary().toString());
		// Zone 0 gets a base rate of 5 and 7 over the limit, stored in rates and discountRates at
		// index 0.
		setRate(editor, "CounterRate0", "5", "7");
		enter(editor, "CounterDiscountLimit", "100");
		tapPreference(editor, "CounterFactor");
		// The factor dialog takes 10 directly, unlike the heat counter below, which picks from a
		// list.
		dialogOk(R.id.factor, "10");
		editor.findViewById(R.id.counter_save).performClick();

		Counter counter = stored(1).get(0);
		assertEquals(2, counter.tarification);
		assertEquals(2, counter.format.decimals);
		assertEquals(120, counter.initialValues[1], 0);
		assertEquals(5, counter.rates[0], 0);
		assertEquals(7, counter.discountRates[0], 0);
		assertEquals(100, counter.discountLimit, 0);
		assertEquals(10, counter.factor, 0);
	}

	@Test
	public void eachZoneKeepsItsOwnRateOverTheLimit() {
		CounterActivity editor = editor(false);
		enter(editor, "CounterName", "Power");
		tapPreference(editor, "CounterZones");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		// Each zone gets a distinct rate over the limit, so the test can tell whether either
		// zone's value leaks into the other.
		setRate(editor, "CounterRate0", "2", "2.5");
		setRate(editor, "CounterRate1", "3", "4.1");
		enter(editor, "CounterDiscountLimit", "100");
		editor.findViewById(R.id.counter_save).performClick();

		Counter counter = stored(1).get(0);
		editor = editor(new Intent(RuntimeEnvironment.getApplication(), CounterActivity.class).putExtra("Counter", counter));
		// The reopened editor's summary for zone 1 must match Helpers.formatRate for rate 3 with
		// 4.1 over the limit.
		assertEquals(Helpers.formatRate(editor, 3, true, 4.1), editor.findPreference("CounterRate1").getSummary().toString());

		// A month added later gives each zone its own rate over the limit
		DatabaseHelper db = db();
		// The month gives one reading per zone. Each reading's tariff holds that zone's rate over
		// the limit, along with the shared limit of 100.
		db.addMonth(202403);
		List<Reading> readings = db.getReadings(202403);
		db.close();
		assertEquals(2.5, readings.get(0).tariff.discountRate1, 0);
		assertEquals(4.1, readings.get(1).tariff.discountRate1, 0);
		assertEquals(100, readings.get(1).tariff.limit, 0);
	}

	@Test
	public void heatCounterPicksItsFactorFromTheHeatList() {
		CounterActivity editor = editor(false);
		enter(editor, "CounterName", "Heat");
		tapPreference(editor, "CounterType");
		// Item 1 of the type list makes a heat counter (type 1), which turns the factor preference
		// into a list of choices.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		tapPreference(editor, "CounterFactor");
		// Item 1 of the heat list stores a factor of 4.1868, and the reopened editor labels it
		// "Gcal to GJ".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		editor.findViewById(R.id.counter_save).performClick();

		Counter counter = stored(1).get(0);
		assertEquals(1, counter.type);
		assertEquals(4.1868, counter.factor, 0);
		editor = editor(new Intent(RuntimeEnvironment.getApplication(), CounterActivity.class).putExtra("Counter", counter));
		assertEquals("Gcal to GJ", editor.findPreference("CounterFactor").getSummary().toString());
	}

	@Test
	public void serviceEditorStoresValueAndPriceAndRefusesZeroPrice() {
		CounterActivity editor = editor(true);
		// A service has no zones preference and instead holds a value and a price.
		assertNull(editor.findPreference("CounterZones"));
		enter(editor, "CounterName", "Internet");
		enter(editor, "CounterValue", "2");
		tapPreference(editor, "CounterPrice");
		// A price of 0 leaves the dialog open, so the price is refused. A price of 350 closes it.
		assertTrue(dialogOk(R.id.price, "0").isShowing());
		assertFalse(dialogOk(R.id.price, "350").isShowing());
		editor.findViewById(R.id.counter_save).performClick();

		Counter service = stored(2).get(0);
		assertEquals(2, service.value, 0);
		assertEquals(350, service.price, 0);
		// The return intent asks the list to show services, so the user lands back on the services
		// list.
		assertTrue(shadowOf(editor).getNextStartedActivity().getBooleanExtra("Services", false));
	}
}
