/*
 * Tests the months list screen against a database opened in setup and shared with the activity.
 * start stores an enabled and a disabled counter and bill plus the given months, then builds the
 * screen. Its rows load on a thread named MonthsList that ends with a broadcast, so every step
 * that changes months goes through awaitLoad before the list is checked. Context menu actions
 * target the first row, which holds the newest month.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import org.briritia.domometer.model.Bill;
import org.briritia.domometer.model.Counter;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.Maintenance;

@RunWith(RobolectricTestRunner.class)
public class MonthsTest {
	private Application app;
	/**
	 * Stays open for the whole test; the assertions read through it the rows the activity wrote.
	 */
	private DatabaseHelper db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Maintenance.init(app);
		db = new DatabaseHelper(app);
		db.open();
	}

	// A counter of two zones and a bill, each with a disabled twin; then the months and the list
	private MonthsListActivity start(int... months) throws InterruptedException {
		for (int i = 0; i < 2; i++) {
			Counter counter = new Counter();
			counter.houseId = db.getSelectedHouseId();
			counter.name = "Power";
			counter.tarification = 2;
			// Only the first of each pair is enabled; the add test checks that the disabled twin
			// gets no rows.
			counter.enabled = i == 0;
			db.saveCounter(counter);
			Bill bill = new Bill();
			bill.houseId = counter.houseId;
			bill.name = "Bill" + i;
			bill.enabled = i == 0;
			db.saveBill(bill);
		}
		for (int month : months) {
			db.addMonth(month);
		}
		// Months are stored before the activity is built, so the first load sees them.
		MonthsListActivity activity = Robolectric.buildActivity(MonthsListActivity.class).setup().get();
		awaitLoad();
		return activity;
	}

	// Waits for the loader thread, then delivers its broadcast
	private void awaitLoad() throws InterruptedException {
		// A loader that has already ended is no longer in the thread set and is skipped, so the
		// join only waits on a load that is still running.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("MonthsList".equals(thread.getName())) {
				thread.join();
			}
		}
		// The broadcast is delivered on the main looper, so idling it is what updates the list and
		// its visibility.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String row(MonthsListActivity activity, int position) {
		// Builds the row view straight from the adapter, so no laid-out list is needed.
		View view = activity.adapter.getView(position, null, activity.listView);
		return ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
	}

	// Long press on the first row, then the context menu item
	private void contextItem(MonthsListActivity activity, int id) {
		ListView list = activity.listView;
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		activity.onContextItemSelected(new RoboMenuItem(id));
	}

	@Test
	public void listShowsTheMonthsNewestFirstAfterTheLoad() throws Exception {
		MonthsListActivity activity = start(202401, 202402);
		assertEquals(View.GONE, activity.waitView.getVisibility());
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
		assertEquals(2, activity.adapter.getCount());
		// 202402 is shown above 202401, so the newest month comes first.
		assertEquals(Helpers.getMonthTitle(app, 202402), row(activity, 0));
		assertEquals(Helpers.getMonthTitle(app, 202401), row(activity, 1));
	}

	@Test
	public void addGivesTheCurrentMonthFirstThenTheNextWithRowsOfActiveCountersAndBills() throws Exception {
		MonthsListActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		activity.findViewById(R.id.add).performClick();
		awaitLoad();
		int month = Helpers.getCurrentMonth();
		assertEquals(Arrays.asList(month), db.getMonths());
		// The two readings come only from the enabled counter of tarification 2; the disabled
		// counter adds none, and only Bill0 gets a fee.
		assertEquals(2, db.getReadings(month).size());
		assertEquals(1, db.getFees(month).size());
		assertEquals("Bill0", db.getFees(month).get(0).service.name);
		assertEquals(View.VISIBLE, activity.listView.getVisibility());

		shadowOf(activity).clickMenuItem(R.id.menu_months_list_add);
		awaitLoad();
		// The second add, made from the menu, takes the month after the newest one and is listed
		// first.
		assertEquals(Arrays.asList(Helpers.nextMonth(month), month), db.getMonths());
		assertEquals(Helpers.getMonthTitle(app, Helpers.nextMonth(month)), row(activity, 0));
	}

	@Test
	public void deleteAsksThenRemovesTheMonthAndReloadsTheList() throws Exception {
		MonthsListActivity activity = start(202401, 202402);
		contextItem(activity, R.id.menu_months_list_item_delete);
		// The negative button keeps both months.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(Arrays.asList(202402, 202401), db.getMonths());

		contextItem(activity, R.id.menu_months_list_item_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work that the deletion posts; awaitLoad then waits for the reload that
		// follows.
		shadowOf(Looper.getMainLooper()).idle();
		awaitLoad();
		assertEquals(Arrays.asList(202401), db.getMonths());
		// Deleting the first row removed 202402 together with its readings and fees.
		assertEquals(0, db.getReadings(202402).size() + db.getFees(202402).size());
		assertEquals(1, activity.adapter.getCount());
	}

	@Test
	public void rowTapAndContextMenuOpenTheJournalAndOperationScreensWithTheMonth() throws Exception {
		MonthsListActivity activity = start(202401, 202402);
		// A row tap opens the journal for that row's month, and position 1 is 202401.
		activity.listView.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(JournalActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(202401, intent.getIntExtra("Month", 0));
		int[] items = { R.id.menu_months_list_item_view, R.id.menu_months_list_item_send_email,
				R.id.menu_months_list_item_send_sms, R.id.menu_months_list_item_print,
				R.id.menu_months_list_item_export_csv };
		Class<?>[] screens = { JournalActivity.class, SendEMailActivity.class, SendSMSActivity.class,
				PrintActivity.class, ExportReadingsActivity.class };
		for (int i = 0; i < items.length; i++) {
			contextItem(activity, items[i]);
			intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Each context item passes the first row's month, 202402.
			assertEquals(202402, intent.getIntExtra("Month", 0));
		}
	}
}
