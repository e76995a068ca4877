/*
 * Robolectric tests of the bills list and the bill editor. Helpers open a DatabaseHelper that the
 * caller must close, and seed bills and counters for a given house. Each test drives the screens
 * with list clicks, context menu items and dialog buttons, idling the main looper so posted work
 * finishes. It then checks the stored bills and payments, the rows shown and the intents started.
 * Bills and counters of another house are seeded to prove that only the selected house's data
 * appears.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.briritia.domometer.model.Bill;
import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.House;
import org.briritia.domometer.prefs.MultiSelectListPreference;
import org.briritia.domometer.prefs.TextPreference;
import org.briritia.domometer.utils.DatabaseHelper;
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
public class BillsTest {

	/**
	 * Returns an opened helper; each caller closes it after use.
	 */
	private static DatabaseHelper db() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	/**
	 * Every seeded bill gets the details "<name> details" and an initial amount of 7. The editor
	 * test looks for that 7 in its summary.
	 */
	private static long bill(DatabaseHelper db, long houseId, String name, Long... counterIds) {
		Bill bill = new Bill();
		bill.houseId = houseId;
		bill.name = name;
		bill.details = name + " details";
		bill.initialAmount = 7;
		// The varargs counter ids are linked to the bill, in the order given.
		bill.counterIds.addAll(Arrays.asList(counterIds));
		return db.saveBill(bill).id;
	}

	/**
	 * The service flag goes to the Counter constructor, so one helper seeds both counters and
	 * services.
	 */
	private static long counter(DatabaseHelper db, long houseId, String name, boolean service) {
		Counter counter = new Counter(service);
		counter.houseId = houseId;
		counter.name = name;
		return db.saveCounter(counter).id;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Clicks the preference's row in the editor's list
	private static void clickPref(BillActivity activity, String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (key.equals(screen.getPreference(i).getKey())) {
				activity.getListView().performItemClick(null, i, i);
			}
		}
		idle();
	}

	private static void typeName(BillActivity activity, String text) {
		clickPref(activity, "BillName");
		// The dialog is captured before the text is typed, so the same dialog gets the confirming
		// click.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextPreference) activity.findPreference("BillName")).getEditText().setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Consumes the next started intent and checks its target, so calls must match the number of
	 * activity starts.
	 */
	private static Intent nextStarted(android.app.Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void longPress(BillsListActivity activity, int position) {
		ListView list = activity.listView;
		// Passes the real item id at that position, which the context menu handler may use to pick
		// the bill.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void listShowsTheSelectedHousesBills() {
		DatabaseHelper db = db();
		long home = db.getSelectedHouseId();
		House other = new House();
		other.name = "Cottage";
		bill(db, home, "Water");
		bill(db, home, "Power");
		// The third bill belongs to a newly saved second house. The list must leave it out and
		// show only the two bills of the selected house.
		bill(db, db.saveHouse(other).id, "Gas");
		db.close();

		BillsListActivity activity = Robolectric.buildActivity(BillsListActivity.class).setup().get();
		ListView list = activity.listView;
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is "Power", so the rows follow insertion order; the empty view must be hidden.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Power", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Power details", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void addOpensANewBillThatTheListShowsOnceSaved() {
		ActivityController<BillsListActivity> controller = Robolectric.buildActivity(BillsListActivity.class).setup();
		BillsListActivity activity = controller.get();
		assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.menu_bills_list_add);
		// The menu item opens the editor for a new bill, marked by id -1, just as the empty view's
		// button does next.
		assertEquals(-1, ((Bill) nextStarted(activity, BillActivity.class).getSerializableExtra("Bill")).id);

		activity.findViewById(R.id.add_bill).performClick();
		Intent intent = nextStarted(activity, BillActivity.class);
		BillActivity editor = Robolectric.buildActivity(BillActivity.class, intent).setup().get();
		typeName(editor, "Rent");
		editor.findViewById(R.id.bill_save).performClick();
		Intent back = nextStarted(editor, BillsListActivity.class);
		// The editor returns to the list with CLEAR_TOP and SINGLE_TOP and finishes itself.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		assertTrue(editor.isFinishing());

		// The return intent is delivered to the existing list activity, which must reload and show
		// the new bill. The bill is saved under the selected house.
		controller.newIntent(back);
		assertEquals("Rent", ((Bill) activity.listView.getItemAtPosition(0)).name);
		DatabaseHelper db = db();
		assertEquals(db.getSelectedHouseId(), db.getBills().get(0).houseId);
		db.close();
	}

	@Test
	public void editOpensTheBillFromTheRowOrTheContextMenuAndSavesIt() {
		DatabaseHelper db = db();
		long home = db.getSelectedHouseId();
		long meter = counter(db, home, "Water meter", false);
		long net = counter(db, home, "Internet", true);
		House other = new House();
		other.name = "Cottage";
		// A counter of another house is seeded, so the editor's choice list must offer only the
		// selected house's counter and service.
		counter(db, db.saveHouse(other).id, "Barn meter", false);
		bill(db, home, "Water");
		long id = bill(db, home, "Utilities", meter);
		db.close();

		BillsListActivity activity = Robolectric.buildActivity(BillsListActivity.class).setup().get();
		activity.listView.performItemClick(null, 0, activity.listView.getItemIdAtPosition(0));
		assertEquals("Water", ((Bill) nextStarted(activity, BillActivity.class).getSerializableExtra("Bill")).name);
		// Row 1 is the "Utilities" bill with the meter linked, opened here through the context
		// menu.
		longPress(activity, 1);
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_bills_list_item_edit));
		Intent intent = nextStarted(activity, BillActivity.class);

		BillActivity editor = Robolectric.buildActivity(BillActivity.class, intent).setup().get();
		assertEquals("Utilities", editor.findPreference("BillName").getSummary().toString());
		MultiSelectListPreference counters = (MultiSelectListPreference) editor.findPreference("BillCounters");
		// Entries list the counter, then the service; the summary names only the linked meter.
		assertEquals(Arrays.asList("Water meter", "Internet"), Arrays.asList(counters.getEntries()));
		assertEquals("Water meter", counters.getSummary().toString());
		assertTrue(editor.findPreference("BillInitialAmount").getSummary().toString().contains("7"));
		clickPref(editor, "BillCounters");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Ticking row 1 adds the service and OK keeps it. Row 0 is then unticked but cancelled, so
		// the meter stays linked.
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A change cancelled in the dialog is not kept
		clickPref(editor, "BillCounters");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, 0, 0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		clickPref(editor, "BillInitialAmount");
		Dialog price = ShadowDialog.getLatestDialog();
		((EditText) price.findViewById(R.id.price)).setText("0");
		price.findViewById(R.id.btn_ok).performClick();
		clickPref(editor, "BillEnabled");
		editor.findViewById(R.id.bill_save).performClick();

		db = db();
		List<Bill> bills = db.getBills();
		// The stored order is not assumed; the edited bill is found by its id.
		Bill saved = bills.get(0).id == id ? bills.get(0) : bills.get(1);
		db.close();
		assertEquals(2, bills.size());
		// Both links survive, in counter order, and the name is unchanged.
		assertEquals(Arrays.asList(meter, net), saved.counterIds);
		assertEquals(0, saved.initialAmount, 0);
		assertFalse(saved.enabled);
		assertEquals("Utilities", saved.name);
	}

	@Test
	public void deleteAsksAndOnlyYesDeletes() {
		DatabaseHelper db = db();
		bill(db, db.getSelectedHouseId(), "Water");
		// Adding a month creates one payment row for the bill. The delete must remove that row
		// along with the bill.
		db.addMonth(202401);
		db.close();
		BillsListActivity activity = Robolectric.buildActivity(BillsListActivity.class).setup().get();

		longPress(activity, 0);
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_bills_list_item_delete));
		// Cancelling keeps both the bill and its payment.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		db = db();
		assertEquals(1, db.getBills().size());
		assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Payments"));
		db.close();

		// No second long press is needed; the activity still targets the row chosen before the
		// cancelled dialog.
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_bills_list_item_delete));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		db = db();
		assertTrue(db.getBills().isEmpty());
		assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Payments"));
		db.close();
		assertEquals(0, activity.listView.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void editorRefusesABlankNameAndOffersNoCountersWhenThereAreNone() {
		Bill bill = new Bill();
		// A new Bill goes straight to the editor, with no list activity before it.
		BillActivity editor = Robolectric.buildActivity(BillActivity.class,
				new Intent().putExtra("Bill", bill)).setup().get();
		// A name of only spaces counts as blank. Saving shows a toast, keeps the editor open,
		// starts nothing and stores nothing.
		typeName(editor, "  ");
		editor.findViewById(R.id.bill_save).performClick();
		assertEquals(editor.getString(R.string.bill_specify_name), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertNull(shadowOf(editor).getNextStartedActivity());
		DatabaseHelper db = db();
		assertTrue(db.getBills().isEmpty());
		db.close();

		// With no counters in the house, tapping the counters preference opens no dialog. The
		// latest dialog stays the same, and a toast explains instead.
		Dialog before = ShadowDialog.getLatestDialog();
		clickPref(editor, "BillCounters");
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertEquals(editor.getString(R.string.bill_counters_summary), ShadowToast.getTextOfLatestToast());
	}
}
