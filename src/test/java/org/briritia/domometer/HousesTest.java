/*
 * Tests the house feature: the action bar selector that switches the counters list, the houses
 * list with its add, edit and delete actions, and the preference-based house editor. seed() builds
 * a second house with one counter per house and stores both ids in fields for later checks. UI
 * actions go through helpers that find the navigation Spinner or open a TextPreference dialog and
 * press OK. Afterwards each test reopens the database to check what was stored, such as the
 * selected flag, the new rows or the removed counters.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.House;
import org.briritia.domometer.prefs.TextPreference;
import org.briritia.domometer.utils.DatabaseHelper;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HousesTest {
	/**
	 * Set by seed(). Tests that never call it leave both at 0.
	 */
	private long home;
	private long dacha;

	// The default house (selected) with counter "Water" and month 202401, and "Dacha" with "Gas"
	private DatabaseHelper seed() {
		// The default house is the selected one here, so its id is taken before Dacha is saved.
		// Callers close the returned helper before building screens.
		DatabaseHelper db = db();
		home = db.getSelectedHouseId();
		House house = new House();
		house.name = "Dacha";
		house.address = "Lake road 1";
		dacha = db.saveHouse(house).id;
		// Gives each house one counter with a distinct name, so the list's first row shows which
		// house is loaded.
		for (long houseId : new long[] { home, dacha }) {
			Counter counter = new Counter(false);
			counter.houseId = houseId;
			counter.name = houseId == home ? "Water" : "Gas";
			db.saveCounter(counter);
		}
		db.addMonth(202401);
		return db;
	}

	private static DatabaseHelper db() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	private static String firstName(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The first adapter item must be a Counter, or the cast fails.
		return ((Counter) list.getAdapter().getItem(0)).name;
	}

	// Picks a house in the native action bar's list navigation, as a tap on its spinner does
	private static void chooseHouse(Activity activity, int position) {
		// In list navigation mode the action bar draws its house list as a Spinner inside the
		// decor view.
		Spinner spinner = findSpinner(activity.getWindow().getDecorView());
		spinner.setSelection(position);
		// Runs the selection callback that setSelection posts to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first Spinner met, or null when the tree has none.
	 */
	private static Spinner findSpinner(View view) {
		if (view instanceof Spinner) {
			return (Spinner) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Spinner spinner = findSpinner(((ViewGroup) view).getChildAt(i));
				if (spinner != null) {
					return spinner;
				}
			}
		}
		return null;
	}

	@Test
	public void switchingTheHouseReloadsTheCountersList() {
		seed().close();
		CountersListActivity activity = Robolectric.buildActivity(CountersListActivity.class).setup().get();
		android.app.ActionBar bar = activity.getActionBar();
		// Two houses switch the bar to list navigation, with the selected house first.
		assertEquals(android.app.ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		assertEquals(2, bar.getNavigationItemCount());
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertEquals("Dacha", findSpinner(activity.getWindow().getDecorView()).getAdapter().getItem(1));
		assertEquals("Water", firstName(activity));

		chooseHouse(activity, 1);
		assertEquals("Gas", firstName(activity));
		DatabaseHelper db = db();
		List<House> houses = db.getHouses();
		db.close();
		// Choosing in the bar also moves the stored selected flag from the first house to the
		// second.
		assertTrue(houses.get(1).selected);
		assertFalse(houses.get(0).selected);
		// A new counter belongs to the house now selected
		activity.findViewById(R.id.add).performClick();
		Counter created = (Counter) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Counter");
		assertEquals(dacha, created.houseId);
	}

	@Test
	public void housesButtonOpensTheListAndAddSavesANewHouse() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Prepares external storage and the stored changelog_version before the main screen is
		// built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("changelog_version", "1.0").commit();
		BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
		main.findViewById(R.id.btnHouses).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		HousesListActivity list = Robolectric.buildActivity(HousesListActivity.class, started).setup().get();
		// Only the default house exists at this point.
		assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());

		// The menu item and the add button both open the editor with a new House whose id is -1.
		shadowOf(list).clickMenuItem(R.id.menu_houses_list_add);
		assertEquals(-1, ((House) shadowOf(list).getNextStartedActivity().getSerializableExtra("House")).id);
		list.findViewById(R.id.add).performClick();
		HouseActivity editor = Robolectric.buildActivity(HouseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		enter(editor, "HouseName", "Garage");
		enter(editor, "HouseAddress", "Main st. 5");
		editor.findViewById(R.id.house_save).performClick();

		// A save returns to the existing list instance through CLEAR_TOP | SINGLE_TOP and finishes
		// the editor. The added house is not selected.
		Intent back = shadowOf(editor).getNextStartedActivity();
		assertEquals(HousesListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		assertTrue(editor.isFinishing());
		DatabaseHelper db = db();
		House garage = db.getHouses().get(1);
		db.close();
		assertEquals("Garage", garage.name);
		assertEquals("Main st. 5", garage.address);
		assertFalse(garage.selected);
	}

	@Test
	public void rowOpensTheEditorAndTheListShowsTheChange() {
		seed().close();
		// The controller is kept so the editor's return intent can be delivered with newIntent, as
		// SINGLE_TOP does, and the list reloads from it.
		ActivityController<HousesListActivity> controller = Robolectric.buildActivity(HousesListActivity.class).setup();
		HousesListActivity list = controller.get();
		ListView listView = (ListView) list.findViewById(R.id.list);
		// The context menu's Edit opens the same editor as a tap on the row
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, dacha);
		// The long click above sets the row (position 1, id dacha) that the context action acts
		// on.
		list.onContextItemSelected(new RoboMenuItem(R.id.menu_houses_list_item_edit));
		assertEquals(dacha, ((House) shadowOf(list).getNextStartedActivity().getSerializableExtra("House")).id);
		listView.performItemClick(null, 1, dacha);
		Intent started = shadowOf(list).getNextStartedActivity();
		HouseActivity editor = Robolectric.buildActivity(HouseActivity.class, started).setup().get();
		// The editor loads the stored address, not just the name.
		assertEquals("Lake road 1", ((TextPreference) editor.findPreference("HouseAddress")).getText());
		enter(editor, "HouseName", "Summer house");
		editor.findViewById(R.id.house_save).performClick();

		controller.newIntent(shadowOf(editor).getNextStartedActivity());
		// Only the name changed, so the address read back must be the original one.
		assertEquals("Summer house", ((House) listView.getAdapter().getItem(1)).name);
		assertEquals("Lake road 1", ((House) listView.getAdapter().getItem(1)).address);
	}

	@Test
	public void deleteAsksAndRemovesTheHouseWithItsData() {
		// Dacha is selected before it is deleted, to check that the selection falls back to the
		// remaining house.
		DatabaseHelper db = seed();
		db.selectHouse(dacha);
		db.close();
		HousesListActivity list = Robolectric.buildActivity(HousesListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.list);
		// No keeps the house, Yes deletes it
		int[][] steps = { { DialogInterface.BUTTON_NEGATIVE, 2 }, { DialogInterface.BUTTON_POSITIVE, 1 } };
		for (int[] step : steps) {
			listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, dacha);
			list.onContextItemSelected(new RoboMenuItem(R.id.menu_houses_list_item_delete));
			ShadowAlertDialog.getLatestAlertDialog().getButton(step[0]).performClick();
			// Runs the list refresh that the dialog posts after its button is pressed.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(step[1], ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		}
		db = db();
		assertEquals(home, db.getSelectedHouseId());
		// Its counter went with it; the other house's stays
		assertEquals(1, db.getCounters(1).size());
		db.selectHouse(dacha);
		assertEquals(0, db.getCounters(1).size());
		db.close();
	}

	@Test
	public void oneHouseHasNoSelectorAndCannotBeDeleted() {
		CountersListActivity counters = Robolectric.buildActivity(CountersListActivity.class).setup().get();
		// With only the default house there is no selector, and the bar keeps the counters title.
		assertEquals(android.app.ActionBar.NAVIGATION_MODE_STANDARD, counters.getActionBar().getNavigationMode());
		assertEquals(counters.getString(R.string.counters_list_title), counters.getActionBar().getTitle());

		HousesListActivity list = Robolectric.buildActivity(HousesListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.list);
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, home);
		// The context menu is built by hand so its items can be inspected. For the only house,
		// Edit is offered and Delete is not.
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, listView, null);
		assertTrue(menu.findItem(R.id.menu_houses_list_item_edit) != null);
		assertNull(menu.findItem(R.id.menu_houses_list_item_delete));
	}

	@Test
	public void editorRefusesABlankName() {
		// A blank-padded name is refused. A toast shows, nothing is started, the editor stays open
		// and the house count stays at 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseActivity.class).putExtra("House", new House());
		HouseActivity editor = Robolectric.buildActivity(HouseActivity.class, intent).setup().get();
		enter(editor, "HouseName", "  ");
		editor.findViewById(R.id.house_save).performClick();
		assertEquals(editor.getString(R.string.house_specify_name), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());
		DatabaseHelper db = db();
		assertEquals(1, db.getHouses().size());
		db.close();
	}

	// Types a value into a preference's dialog and presses OK
	@SuppressWarnings("deprecation")
	private static void enter(PreferenceActivity editor, String key, String value) {
		// The key must name a TextPreference, or the cast fails.
		TextPreference preference = (TextPreference) editor.findPreference(key);
		ListView list = editor.getListView();
		// Finds the preference's position in the screen's list and clicks it, which opens its edit
		// dialog. If it is not listed, no dialog opens, and the OK press below acts on whatever
		// dialog was shown last.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		// The value is typed only once the dialog exists. OK then commits it, and the idle runs
		// the work the commit posted.
		preference.getEditText().setText(value);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
