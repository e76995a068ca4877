/*
 * Exercises the graph screens under Robolectric: the list of four graphs, the tariffs graph with
 * its type menu and house selector, the payments graph, the payments diagram and the consumption
 * graph. Each test seeds the database through the helpers at the bottom and closes it, so the
 * screen opens its own connection. It then builds the activity and calls settle(), because the
 * screens load on background threads and post the chart back to the UI thread. Only then does
 * chart() read the GraphicalView from R.id.chart, and assertPoints compares each series with one
 * point per month from January 2024 on.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.GregorianCalendar;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.briritia.domometer.data.Payment;
import org.briritia.domometer.model.Bill;
import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.Fee;
import org.briritia.domometer.model.House;
import org.briritia.domometer.model.Reading;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GraphsTest {

	@Test
	public void rowsDescribeAndOpenTheFourGraphs() {
		GraphsListActivity activity = Robolectric.buildActivity(GraphsListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Robolectric does no layout by itself, so without this the ListView has no child rows and
		// getChildAt returns null.
		shadowOf(list).populateItems();
		Class<?>[] screens = { PaymentsGraphActivity.class, PaymentsDiagramActivity.class,
				DifferenceGraphActivity.class, TariffsGraphActivity.class };
		int[] descriptions = { R.string.graph_payments_description, R.string.diagram_payments_description,
				R.string.graph_difference_description, R.string.graph_tariffs_description };
		// The two arrays follow the list order: row i must show description i, and a click on it
		// must start screen i.
		for (int i = 0; i < screens.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(activity.getString(descriptions[i]),
					((TextView) row.findViewById(R.id.item_description)).getText().toString());
			// The id passed equals the position, so the click handler gets a matching position and
			// id.
			list.performItemClick(row, i, i);
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void tariffsGraphShowsRatesPerMonthAndTheTypeMenuSwitchesTariff() {
		// Water gets rate 2.0 and discount 3.0 before January is added, then 2.5 and 3.5 before
		// February, so each month's point holds the rates in force when that month was added.
		// Power has two tariffs, 1.0 and 4.0, that never change.
		DatabaseHelper db = open();
		Counter water = counter(db, "Water", 1, 2.0);
		water.discountRates = new double[] { 3.0 };
		db.saveCounter(water);
		counter(db, "Power", 1, 1.0, 4.0);
		db.addMonth(202401);
		water.rates = new double[] { 2.5 };
		water.discountRates = new double[] { 3.5 };
		db.saveCounter(water);
		db.addMonth(202402);
		db.close();

		TariffsGraphActivity activity = Robolectric.buildActivity(TariffsGraphActivity.class).setup().get();
		settle();
		GraphicalView chart = chart(activity);
		// The default view shows Water alone: its rate series and its discount-rate series.
		assertEquals(2, chart.getDataset().getSeriesCount());
		assertPoints(chart.getDataset().getSeriesAt(0), "Water, " + activity.getString(R.string.rate_over), 2.0, 2.5);
		assertPoints(chart.getDataset().getSeriesAt(1), "Water, " + activity.getString(R.string.discount_rate), 3.0, 3.5);
		assertEquals("Rate, $", chart.getRenderer().yTitle);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_tariffs_graph_type));
		// Item 2 of the type dialog is expected to be Power's second tariff, hence the single
		// series titled "Power (T2)" at 4.0 for both months.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		settle();
		chart = chart(activity);
		assertEquals(1, chart.getDataset().getSeriesCount());
		assertPoints(chart.getDataset().getSeriesAt(0), "Power (T2)", 4.0, 4.0);
	}

	@Test
	public void tariffsGraphWithoutTariffsShowsTheNotice() {
		// A fresh database has no counters, so no tariffs exist to draw.
		TariffsGraphActivity activity = Robolectric.buildActivity(TariffsGraphActivity.class).setup().get();
		settle();
		TextView empty = (TextView) activity.findViewById(R.id.chart_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(activity.getString(R.string.no_tariffs_info), empty.getText().toString());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.chart)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.chart_wait).getVisibility());

		// With no tariffs, the type menu shows a toast instead of a dialog.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_tariffs_graph_type));
		assertEquals(activity.getString(R.string.no_tariffs_info), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void typeMenuBeforeTheTariffListIsBuiltIsIgnored() {
		// No render thread has run yet, as while the wait view shows
		TariffsGraphActivity activity = Robolectric.buildActivity(TariffsGraphActivity.class).get();
		// The activity was built but never created, so the menu action must return without opening
		// a dialog.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_tariffs_graph_type));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void houseSelectorReloadsTheTariffsGraph() {
		// Each house gets its own counter and its own January. The default house is selected again
		// before closing, so the screen opens on Water.
		DatabaseHelper db = open();
		counter(db, "Water", 1, 2.0);
		db.addMonth(202401);
		House other = new House();
		other.name = "Cottage";
		db.saveHouse(other);
		db.selectHouse(other.id);
		counter(db, "Gas", 1, 7.0);
		db.addMonth(202401);
		db.selectHouse(db.getHouses().get(0).id);
		db.close();

		TariffsGraphActivity activity = Robolectric.buildActivity(TariffsGraphActivity.class).setup().get();
		settle();
		assertEquals("Water", chart(activity).getDataset().getSeriesAt(0).getTitle());
		// Navigation index 1 is Cottage, the second house in getHouses order, so picking it must
		// reload the chart with Gas.
		activity.getActionBar().setSelectedNavigationItem(1);
		settle();
		assertPoints(chart(activity).getDataset().getSeriesAt(0), "Gas", 7.0);
	}

	@Test
	public void paymentsGraphShowsThePaidSumPerMonth() {
		// Payments of type 0 are summed per month: January 100, February 50 + 25 = 75. The type 1
		// payment of 7 is left out of the paid series.
		DatabaseHelper db = open();
		bill(db, "Rent");
		db.addMonth(202401);
		db.addMonth(202402);
		pay(db, 202401, 0, 0, 100);
		pay(db, 202402, 0, 0, 50);
		pay(db, 202402, 0, 0, 25);
		pay(db, 202402, 0, 1, 7);
		db.close();

		PaymentsGraphActivity activity = Robolectric.buildActivity(PaymentsGraphActivity.class).setup().get();
		settle();
		assertPoints(chart(activity).getDataset().getSeriesAt(0), activity.getString(R.string.graph_paid), 100, 75);
	}

	@Test
	public void paymentsDiagramSplitsTheNewestMonthPerBill() {
		// Only the newest month, 202402, is split, so January's 999 does not appear. Slices follow
		// bill order: Rent 30, Phone 70.
		DatabaseHelper db = open();
		bill(db, "Rent");
		bill(db, "Phone");
		db.addMonth(202401);
		db.addMonth(202402);
		pay(db, 202401, 0, 0, 999);
		pay(db, 202402, 0, 0, 30);
		pay(db, 202402, 1, 0, 70);
		db.close();

		PaymentsDiagramActivity activity = Robolectric.buildActivity(PaymentsDiagramActivity.class).setup().get();
		settle();
		assertEquals(Helpers.getMonthTitle(activity, 202402), activity.getActionBar().getSubtitle());
		CategorySeries pie = chart(activity).getCategorySeries();
		assertEquals(2, pie.getItemCount());
		assertEquals("Rent", pie.getCategory(0));
		assertEquals(30, pie.getValue(0), 0.001);
		assertEquals("Phone", pie.getCategory(1));
		assertEquals(70, pie.getValue(1), 0.001);
	}

	@Test
	public void differenceGraphShowsConsumptionPerMonth() {
		DatabaseHelper db = open();
		// Water starts at 100 with factor 2, and its readings are 110 in January and 125 in March.
		// That gives (110 - 100) * 2 = 20 and (125 - 110) * 2 = 30. February has no reading and
		// gets no point, and the Internet counter, built with mode 2, adds no series.
		Counter water = counter(db, "Water", 1, 2.0);
		water.initialValues = new double[] { 100 };
		water.factor = 2;
		db.saveCounter(water);
		counter(db, "Internet", 2, 10.0);
		db.addMonth(202401);
		db.addMonth(202402);
		db.addMonth(202403);
		enter(db, 202401, water.id, 110);
		enter(db, 202403, water.id, 125);
		db.close();

		DifferenceGraphActivity activity = Robolectric.buildActivity(DifferenceGraphActivity.class).setup().get();
		settle();
		GraphicalView chart = chart(activity);
		assertEquals(1, chart.getDataset().getSeriesCount());
		TimeSeries series = chart.getDataset().getSeriesAt(0);
		assertEquals(2, series.getItemCount());
		assertEquals(time(202401), series.getX(0), 0);
		assertEquals(20, series.getY(0), 0.001);
		assertEquals(time(202403), series.getX(1), 0);
		assertEquals(30, series.getY(1), 0.001);
	}

	private static DatabaseHelper open() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	/**
	 * Mode 2 passes true to the Counter constructor. The tariff count and zeroed initial values
	 * follow the number of rates, and the price is the first rate, so at least one rate is
	 * required. The returned counter is used later for its id.
	 */
	private static Counter counter(DatabaseHelper db, String name, int mode, double... rates) {
		Counter counter = new Counter(mode == 2);
		counter.houseId = db.getSelectedHouseId();
		counter.name = name;
		counter.tarification = rates.length;
		counter.rates = rates;
		counter.initialValues = new double[rates.length];
		counter.price = rates[0];
		return db.saveCounter(counter);
	}

	private static void bill(DatabaseHelper db, String name) {
		Bill bill = new Bill();
		bill.houseId = db.getSelectedHouseId();
		bill.name = name;
		db.saveBill(bill);
	}

	// Records a sum of the given type against the month's fee of the index-th bill
	private static void pay(DatabaseHelper db, int month, int bill, int type, double amount) {
		// The bill index is the position in the month's fee list, which the tests expect in bill
		// save order. Fees are only read after addMonth has run for that month.
		Fee fee = db.getFees(month).get(bill);
		Payment payment = new Payment();
		payment.feeId = fee.id;
		payment.month = month;
		payment.type = type;
		payment.amount = amount;
		db.savePayment(payment);
	}

	private static void enter(DatabaseHelper db, int month, long counterId, double value) {
		// Every reading of the month for that counter is changed and saved. If none match, nothing
		// is written.
		for (Reading reading : db.getReadings(month)) {
			if (reading.counterId == counterId) {
				reading.value = value;
				db.saveReading(reading);
			}
		}
	}

	// Waits for the screens' loading threads, then runs what they posted to the UI thread
	private static void settle() {
		// Each live thread that is a RenderThread, or whose name ends in " graph" or " diagram",
		// is joined for up to 10 seconds. A thread still running after that is left behind, and
		// the chart assertions then see an unfinished screen.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			String name = thread.getName();
			if (thread instanceof RenderThread || name.endsWith(" graph") || name.endsWith(" diagram")) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		// Runs only after the joins, because the loaders post their results to the main looper
		// when they finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The chart the screen shows, once loaded
	private static GraphicalView chart(Activity activity) {
		// A hidden wait view means loading has ended. The chart is the container's first child.
		assertEquals(View.GONE, activity.findViewById(R.id.chart_wait).getVisibility());
		return (GraphicalView) ((ViewGroup) activity.findViewById(R.id.chart)).getChildAt(0);
	}

	private static double time(int month) {
		// Splits 202403 into year 2024 and zero-based month 2 (March). The result is local
		// midnight on the 1st, in milliseconds, the same unit as the series X values.
		return new GregorianCalendar(month / 100, month % 100 - 1, 1).getTime().getTime();
	}

	// A series from January 2024 on, one point per month
	private static void assertPoints(TimeSeries series, String title, double... values) {
		assertEquals(title, series.getTitle());
		assertEquals(values.length, series.getItemCount());
		for (int i = 0; i < values.length; i++) {
			// Point i must fall on month 202401 + i, so a series must be consecutive months with
			// none skipped.
			assertEquals(time(202401 + i), series.getX(i), 0);
			assertEquals(values[i], series.getY(i), 0.001);
		}
	}
}
