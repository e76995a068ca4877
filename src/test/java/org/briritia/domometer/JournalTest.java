/*
 * Tests the month journal screen, its readings and payments pages, the payment editor and the
 * attachments screen. Before each test, setUp builds one Water counter linked to one bill and adds
 * MONTH, so the month has exactly one reading and one fee, both at index 0. The db field stays
 * open, so each test can both prepare data and read back what a screen saved. Helpers start
 * screens with a serializable extra, reach pager pages, save payments through PaymentActivity and
 * feed picture files back as if the gallery had returned them.
 */
package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.briritia.domometer.data.Payment;
import org.briritia.domometer.model.Bill;
import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.House;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.Maintenance;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {
	private static final int MONTH = 202405;
	private Application app;
	private DatabaseHelper db;

	// Water: previous value 100, rate 2.5, billed by "Water bill"; MONTH added
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Maintenance.init(app);
		db = new DatabaseHelper(app);
		db.open();
		Counter counter = new Counter();
		counter.houseId = db.getSelectedHouseId();
		counter.name = "Water";
		counter.initialValues = new double[] { 100 };
		counter.rates = new double[] { 2.5 };
		db.saveCounter(counter);
		Bill bill = new Bill();
		bill.houseId = counter.houseId;
		bill.name = "Water bill";
		// Links the bill to the counter, so the fee's charge comes from Water's consumption times
		// its rate.
		bill.counterIds.add(counter.id);
		db.saveBill(bill);
		db.addMonth(MONTH);
	}

	/**
	 * Builds the screen with a single extra and runs it to the resumed state.
	 */
	private <T extends Activity> T start(Class<T> screen, String extra, java.io.Serializable value) {
		Intent intent = new Intent(app, screen).putExtra(extra, value);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private View page(JournalActivity activity, int position) {
		JournalViewPager pager = (JournalViewPager) activity.findViewById(R.id.pager);
		// Position 0 is the readings page and 1 the payments page. The view is read from the
		// fragment each page holds.
		return ((JournalPagerAdapter) pager.getAdapter()).getPage(position).getFragment().getView();
	}

	private PaymentActivity payment(int type, String description, double amount) {
		Payment payment = new Payment();
		// The payment targets the month's only fee. Its fields are set on the editor's widgets
		// directly, then Save is pressed, and the activity is returned so callers can check
		// whether it finished and what result it set.
		payment.feeId = db.getFees(MONTH).get(0).id;
		payment.month = MONTH;
		PaymentActivity activity = start(PaymentActivity.class, "Payment", payment);
		activity.paymentType.setValue(String.valueOf(type));
		activity.description.setText(description);
		activity.amount.setPrice(amount);
		activity.findViewById(R.id.save).performClick();
		return activity;
	}

	private ActivityController<AttachmentsListActivity> attachmentsScreen() {
		// Reports a camera and mounted external storage, and passes the month's fee for the screen
		// to attach pictures to.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(app, AttachmentsListActivity.class).putExtra("Fee", db.getFees(MONTH).get(0));
		return Robolectric.buildActivity(AttachmentsListActivity.class, intent).setup();
	}

	private AttachmentsListActivity attachments() {
		return attachmentsScreen().get();
	}

	// Feeds the gallery's answer: a picture the test wrote
	private List<String> pick(AttachmentsListActivity activity, String name, String content) throws Exception {
		// The file is written under the cache directory and returned with request code 1, the
		// gallery request. The fee is read again from the database, so the list shows what was
		// stored.
		File file = new File(app.getCacheDir(), name);
		Files.write(file.toPath(), content.getBytes());
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return db.getFees(MONTH).get(0).attachments;
	}

	private static String read(AttachmentsListActivity activity, String name) throws Exception {
		// storageDir ends with a slash, so a bare file name is appended directly.
		return new String(Files.readAllBytes(new File(activity.storageDir + name).toPath()));
	}

	@Test
	public void enteredReadingIsSavedAndChangesConsumptionAndCharge() {
		JournalActivity activity = start(JournalActivity.class, "Month", MONTH);
		View readings = page(activity, 0);
		// Previous value 100, entered 130: consumption is 130 - 100 = 30, and the reading is saved
		// as it is typed, without a save button.
		assertEquals("Previous: 100", text(readings, R.id.journal_reading_previous));
		((TextView) readings.findViewById(R.id.journal_reading_value)).setText("130");
		assertEquals("Consumption: 30", text(readings, R.id.journal_reading_consumption));
		assertEquals(130, db.getReadings(MONTH).get(0).value, 0);

		// The payments tab: 30 at 2.5
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		// 30 units at 2.5 give a charge of 75.
		assertEquals("Charge: " + Helpers.formatPrice(app, 75), text(page(activity, 1), R.id.journal_fee_charge));
	}

	@Test
	public void feeRowOpensPaymentAndAttachmentsAndShowsTheRecordedPayment() {
		JournalActivity activity = start(JournalActivity.class, "Month", MONTH);
		View payments = page(activity, 1);
		// The pay button starts the payment editor for a result, with a Payment already bound to
		// this fee.
		payments.findViewById(R.id.journal_fee_pay).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent started = shadow.getNextStartedActivityForResult().intent;
		Payment payment = (Payment) started.getSerializableExtra("Payment");
		assertEquals(db.getFees(MONTH).get(0).id, payment.feeId);

		// As PaymentActivity stores it; its result redraws the page
		payment.amount = 30;
		db.savePayment(payment);
		shadow.receiveResult(started, Activity.RESULT_OK, new Intent());
		// -30 is 30 paid against nothing charged on this fee.
		assertEquals("Debt: " + Helpers.formatPrice(app, -30), text(payments, R.id.journal_fee_debt));

		payments.findViewById(R.id.journal_fee_attachments).performClick();
		started = shadow.getNextStartedActivityForResult().intent;
		assertEquals(AttachmentsListActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void switchingToAHouseWithoutTheMonthIsRefusedAndBackOpensTheMonthsList() {
		// The new house has no MONTH, so switching to it is refused with a toast and the selection
		// stays on the first house.
		House other = new House();
		other.name = "Cottage";
		db.saveHouse(other);
		long home = db.getSelectedHouseId();
		JournalActivity activity = start(JournalActivity.class, "Month", MONTH);
		activity.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.month_not_exists_for_house, Helpers.getMonthTitle(app, MONTH)),
				ShadowToast.getTextOfLatestToast());
		assertEquals(home, db.getSelectedHouseId());

		// Back from the journal opens the months list.
		activity.onBackPressed();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MonthsListActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void paymentSaveStoresTheSumByTypeAndReturnsIt() {
		PaymentActivity activity = payment(1, "Late", 12.5);
		// Type 1 adds to the fee's fine and type 0 to its payed sum, as the cancel test shows. The
		// saved Payment also comes back as the result.
		assertEquals(12.5, db.getFees(MONTH).get(0).fine, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Late", ((Payment) shadowOf(activity).getResultIntent().getSerializableExtra("Payment")).description);

		// A later payment's description follows the earlier one on the fee's row
		payment(0, "Cash", 20);
		// Descriptions gather on the fee joined by "; ", in save order.
		assertEquals("Late; Cash", db.getFees(MONTH).get(0).comment);
		assertEquals("Late; Cash", text(page(start(JournalActivity.class, "Month", MONTH), 1), R.id.journal_fee_comment));
	}

	@Test
	public void paymentRefusesBlankDescriptionAndZeroAmountAndCancelCloses() {
		// A blank description and a zero amount are each refused with their own toast, and the
		// editor stays open. The payed sum of 0 at the end shows that neither refused save stored
		// anything.
		assertFalse(payment(0, " ", 5).isFinishing());
		assertEquals(app.getString(R.string.specify_payment_description), ShadowToast.getTextOfLatestToast());
		assertFalse(payment(0, "Water", 0).isFinishing());
		assertEquals(app.getString(R.string.specify_payment_amount), ShadowToast.getTextOfLatestToast());
		PaymentActivity activity = payment(0, "", 5);
		activity.findViewById(R.id.cancel).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(0, db.getFees(MONTH).get(0).payed, 0);
	}

	@Test
	public void galleryAndCameraPicturesAreCopiedUnderLowerCaseNames() throws Exception {
		ActivityController<AttachmentsListActivity> controller = attachmentsScreen();
		AttachmentsListActivity activity = controller.get();
		// Pictures go to a shared folder on external storage. The gallery's "Photo.JPG" is stored
		// as "photo.jpg" with its content copied.
		assertEquals(Environment.getExternalStorageDirectory() + "/DomoMeter/Images/", activity.storageDir);
		shadowOf(activity).clickMenuItem(R.id.menu_attachments_list_add_from_gallery);
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertEquals("[photo.jpg]", pick(activity, "Photo.JPG", "one").toString());
		assertEquals("one", read(activity, "photo.jpg"));

		shadowOf(activity).clickMenuItem(R.id.menu_attachments_list_add_from_camera);
		// The camera request, code 2, is wrapped in a chooser. The real camera intent sits in
		// EXTRA_INTENT, and its EXTRA_OUTPUT names the file, which the test writes itself.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, request.requestCode);
		Intent camera = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), "photo".getBytes());
		activity = controller.recreate().get(); // made again while the camera was in front
		// The result carries no data and the screen was recreated, so the expected output path
		// must survive recreation. Its file name becomes the second attachment.
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		List<String> names = db.getFees(MONTH).get(0).attachments;
		assertEquals(output.getLastPathSegment(), names.get(1));
		assertEquals("photo", read(activity, names.get(1)));
		assertEquals(2, ((GridView) activity.findViewById(R.id.grid)).getCount());
	}

	@Test
	public void sameNameAddedTwiceGetsANewName() throws Exception {
		AttachmentsListActivity activity = attachments();
		// "A.jpg" lowers to the existing "a.jpg", so it is stored under another name and the first
		// file's content is kept.
		pick(activity, "a.jpg", "one");
		List<String> names = pick(activity, "A.jpg", "two");
		assertEquals(2, names.size());
		assertEquals("one", read(activity, "a.jpg"));
		assertEquals("two", read(activity, names.get(1)));

		// Another bill's picture in the shared folder keeps its name and content
		Files.write(new File(activity.storageDir + "meter.jpg").toPath(), "water".getBytes());
		names = pick(activity, "meter.jpg", "heat");
		// A name already taken in the folder is avoided even when no fee lists it.
		assertFalse(names.contains("meter.jpg"));
		assertEquals("water", read(activity, "meter.jpg"));
		assertEquals("heat", read(activity, names.get(2)));
	}

	@Test
	public void tapViewsAndDeleteAsksThenRemovesTheFileAndItsName() throws Exception {
		AttachmentsListActivity activity = attachments();
		pick(activity, "b.jpg", "b");
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		// A tap opens a viewer on the stored file's Uri.
		grid.performItemClick(null, 0, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		File file = new File(activity.storageDir + "b.jpg");
		assertEquals(Uri.fromFile(file), view.getData());

		// The long click sets the item that the delete action removes. No keeps the file. Yes
		// removes the file and its name, and the idle runs the grid refresh the dialog posts.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_attachments_list_item_delete));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(file.exists());
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_attachments_list_item_delete));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		assertTrue(db.getFees(MONTH).get(0).attachments.isEmpty());
		assertEquals(0, grid.getCount());
	}
}
