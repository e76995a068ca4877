/*
 * Tests the operation screens that e-mail, text, print or export a month's readings, the template
 * lists behind e-mail and print, the file picker and the month picker's up-down control. seed
 * stores two counters with readings for two consecutive months and mounts storage. Each test then
 * writes the screens' preferences directly, opens a screen with a Month extra and drives its
 * preferences through clickPreference, answer and type. Results are read back from files on
 * external storage, the started intent or the latest toast, and the picker tests wait for a
 * background listing by polling the main looper.
 */
package org.briritia.domometer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.preference.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.briritia.domometer.dialogs.UpDown;
import org.briritia.domometer.model.*;
import org.briritia.domometer.utils.DatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

	/**
	 * Consecutive month codes, so seed reaches MARCH as FEB + 1.
	 */
	static final int FEB = 202402, MARCH = 202403;

	// Water (factor 2) and Gas (initial value 100), readings 105/30 in February and 112/40 in March
	private long[] seed() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.open();
		House house = db.getSelectedHouse();
		house.address = "1 Main St";
		db.saveHouse(house);
		long[] ids = new long[2];
		for (int i = 0; i < 2; i++) {
			Counter counter = new Counter();
			counter.name = i == 0 ? "Water" : "Gas";
			counter.houseId = house.id;
			counter.initialValues[0] = 100;
			counter.factor = i == 0 ? 2 : 1;
			ids[i] = db.saveCounter(counter).id;
		}
		for (int m = 0; m < 2; m++) {
			db.addMonth(FEB + m);
			for (Reading reading : db.getReadings(FEB + m)) {
				// addMonth has already created one reading per counter, and the loop fills them
				// in: for m = 0 Water gets 105 and Gas 30, for m = 1 Water gets 112 and Gas 40.
				reading.value = reading.counterId == ids[0] ? 105.0 + 7 * m : 30.0 + 10 * m;
				db.saveReading(reading);
			}
		}
		db.close();
		// The storage is mounted only after the database work; the screens write their files to
		// external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The ids come in the order Water, Gas, and the tests use them to fill the counter
		// preferences.
		return ids;
	}

	private static SharedPreferences.Editor prefs() {
		// Callers must commit the returned editor before building a screen, since the screens read
		// the stored values when they are set up.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	private static File sd(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	private static <T extends Activity> ActivityController<T> build(Class<T> type, int month) {
		// Every screen receives its month through the Month extra and is fully set up before use.
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Month", month)).setup();
	}

	private static <T extends Activity> T start(Class<T> type, int month) {
		return build(type, month).get();
	}

	// Taps the preference's row in the screen's list
	@SuppressWarnings("deprecation")
	private static void clickPreference(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches the preference object by identity, so the tapped row is the one bound to
			// that key.
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	// Taps the preference, checks the screen started for result, answers OK with data
	private static void answer(PreferenceActivity activity, String key, Class<?> screen, int requestCode, Intent data) {
		clickPreference(activity, key);
		// Consumes the next start-for-result, so the screen and request code checked belong to
		// this tap. receiveResult then feeds the data back as if that screen had returned OK.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
	}

	// Types the text in the preference's dialog and answers OK
	@SuppressWarnings("deprecation")
	private static void type(PreferenceActivity activity, String key, String text) {
		clickPreference(activity, key);
		((EditTextPreference) activity.findPreference(key)).getEditText().setText(text);
		// On OK the preference decides whether to keep the text; the tests show that a refused
		// value leaves the stored one in place.
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	private static Intent text(String text) {
		return new Intent().putExtra("text", text);
	}

	// The save-template menu item, the name typed in its dialog, OK
	private static void saveTemplate(Activity activity, int menuItem, String name) {
		shadowOf(activity).clickMenuItem(menuItem);
		// The save-template menu item opens a plain dialog with a name field and its own OK
		// button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	private static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertRefused(Activity activity, int button, int toast) {
		activity.findViewById(button).performClick();
		// A refusal shows a toast with that message and starts no activity.
		assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void operationRowsOpenTheFourScreens() {
		OperationsListActivity activity = Robolectric.buildActivity(OperationsListActivity.class).setup().get();
		Class<?>[] screens = { SendEMailActivity.class, SendSMSActivity.class, PrintActivity.class, ExportReadingsActivity.class };
		for (int i = 0; i < 4; i++) {
			activity.listView.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void sendEMailHelpsWritesTheAttachmentOrTheBodyAndOpensTheMailChooser() throws Exception {
		long[] ids = seed();
		// Format 1 selects the attachment, and only Water is chosen.
		prefs().putString("EMail", "a@example.com, b@example.com").putString("EMailFormat", "1")
				.putString("EMailCounters", "" + ids[0]).commit();
		SendEMailActivity activity = start(SendEMailActivity.class, MARCH);
		for (String app : new String[] { "com.first", "com.second" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = app;
			// Two mail apps answer mailto:. The first becomes an extra initial intent of the
			// chooser and the second becomes the chooser's main intent.
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), info);
		}
		clickPreference(activity, "EMail");
		clickDialogButton(AlertDialog.BUTTON_NEUTRAL); // Help
		assertEquals(activity.getString(R.string.email_help_addresses), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(activity, "EMail", "not an address"); // refused, the stored ones stay
		// The subject uses request 0 and the header request 1; at send time the placeholders
		// expand to the month title and the house address.
		answer(activity, "EMailSubject", TextEditActivity.class, 0, text("Readings {monthyear}"));
		answer(activity, "EMailHeader", TextEditActivity.class, 1, text("Flat {address}"));
		activity.findViewById(R.id.send).performClick();

		assertEquals("<table border=\"1\" cellpadding=\"4\" cellspacing=\"0\"><tr><td>Water</td><td>112</td></tr></table>",
				read(sd("readings.html")));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.first", ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getPackage());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.second", mail.getPackage());
		assertArrayEquals(new String[] { "a@example.com", "b@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Readings March 2024", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Flat 1 Main St"));
		// The written file goes with the mail as its stream.
		assertEquals(Uri.fromFile(sd("readings.html")), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// Format 0 puts the readings in the body and attaches nothing.
		activity.formatPreference.setValue("0");
		activity.findViewById(R.id.send).performClick();
		mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Water: 112"));
		assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void eMailTemplateIsSavedListedAppliedAndDeleted() {
		long[] ids = seed();
		// The template saved below keeps this subject and Gas as its counter.
		prefs().putString("EMailSubject", "Readings").putString("EMailCounters", "" + ids[1]).commit();
		ActivityController<SendEMailActivity> controller = build(SendEMailActivity.class, MARCH);
		SendEMailActivity activity = controller.get();
		saveTemplate(activity, R.id.menu_send_email_save_template, "Monthly");
		shadowOf(activity).clickMenuItem(R.id.menu_send_email_templates_list);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(EMailTemplatesListActivity.class.getName(), started.getComponent().getClassName());
		EMailTemplatesListActivity list = Robolectric.buildActivity(EMailTemplatesListActivity.class, started).setup().get();
		assertEquals("Monthly", list.listView.getAdapter().getItem(0));

		// The subject is changed after saving, so applying the template must restore it.
		answer(activity, "EMailSubject", TextEditActivity.class, 0, text("Changed"));
		list.listView.performItemClick(null, 0, 0);
		// The template reaches the running e-mail screen through a new intent started by the list.
		controller.newIntent(shadowOf(list).getNextStartedActivity());
		assertEquals("Readings", activity.subjectPreference.getText());
		assertEquals(ids[1], activity.countersPreference.getSelectedValues().get(0));

		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
		// A long press asks for confirmation and the positive button deletes.
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.listView.getAdapter().getCount()); // reloaded from the database
		controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), SendEMailActivity.class)); // no template
		// With no template in the intent, the screen saves a template again under a new name.
		saveTemplate(activity, R.id.menu_send_email_save_template, "Other");
	}

	@Test
	public void printWritesTheHtmlPageForThePrintServiceAndKeepsTemplates() throws Exception {
		long[] ids = seed();
		prefs().putString("PrintCounters", "" + ids[0]).putString("PrintReadings", "1").commit();
		ActivityController<PrintActivity> controller = build(PrintActivity.class, MARCH);
		PrintActivity activity = controller.get();
		answer(activity, "PrintHeader", TextEditActivity.class, 1, text("Readings\n{monthyear}"));
		activity.findViewById(R.id.print).performClick();

		String html = read(sd("DomoMeter/readings.html"));
		// The header's line break becomes br and the month placeholder becomes its title.
		assertTrue(html, html.startsWith("<center>Readings<br>March 2024<br><br><table"));
		// The expected third cell, 14, matches Water's rise of 112 − 105 = 7 times its factor 2.
		assertTrue(html, html.contains("<td>Water</td><td>112</td><td>14</td>"));
		// Once the page has loaded, PrintManager.print gets the job and says the sandbox has no
		// print service (no print_error)
		assertTrue(ShadowLog.getLogsForTag("PrintManager").isEmpty());
		// The page-finished callback is called by hand with the page's own URI to reach the print
		// call.
		shadowOf(activity.printView).getWebViewClient().onPageFinished(activity.printView, activity.htmlUri.toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);

		saveTemplate(activity, R.id.menu_print_save_template, "Flat");
		answer(activity, "PrintHeader", TextEditActivity.class, 1, text("Other"));
		// A separate list activity reads the saved templates from the database.
		PrintTemplatesListActivity list = Robolectric.buildActivity(PrintTemplatesListActivity.class).setup().get();
		assertEquals("Flat", list.listView.getAdapter().getItem(0));
		list.listView.performItemClick(null, 0, 0);
		controller.newIntent(shadowOf(list).getNextStartedActivity());
		// Applying Flat brings back the header typed before saving and replaces Other.
		assertEquals("Readings\n{monthyear}", activity.headerPreference.getText());
		controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class)); // no template
		saveTemplate(activity, R.id.menu_print_save_template, "Other");
	}

	@Test
	public void sendSMSOpensTheMessagingAppWithTheReadings() {
		long[] ids = seed();
		// Only Water is sent.
		prefs().putString("SMSNumber", "+15551234567").putString("SMSCounters", "" + ids[0]).putString("SMSReadings", "1").commit();
		SendSMSActivity activity = start(SendSMSActivity.class, MARCH);
		activity.findViewById(R.id.send).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:+15551234567", sms.getDataString());
		// 112 is the March reading, and 14 matches its rise of 7 times factor 2.
		assertEquals("Water: 112 (14)", sms.getStringExtra("sms_body"));
	}

	@Test
	public void exportWritesTheCsvToThePickedFolder() throws Exception {
		long[] ids = seed();
		// Counter ids are joined with a vertical bar.
		prefs().putString("ExportCounters", ids[0] + "|" + ids[1]).commit();
		ExportReadingsActivity activity = start(ExportReadingsActivity.class, MARCH);
		// The range runs from February up to the Month extra, March, so the CSV has two data rows.
		activity.monthFromPreference.setYearMonth(FEB);
		sd("Reports").mkdirs();
		// The picker returns the folder as a File extra.
		answer(activity, "ExportFolder", SelectFileActivity.class, 0, new Intent().putExtra("File", sd("Reports")));
		type(activity, "ExportFileName", "my file.csv"); // refused, the stored name stays
		assertEquals(activity.getString(R.string.wrong_file_name), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.export).performClick();

		File csv = new File(sd("Reports"), "readings.csv");
		// The header quotes the month column and the counter names; values are unquoted, with
		// Water before Gas.
		assertEquals("\"Month\",\"Water\",\"Gas\"\n\"February 2024\",105,30\n\"March 2024\",112,40\n", read(csv));
		assertEquals(activity.getString(R.string.export_done, csv.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusalsShowTheirToastAndSendNothing() {
		long[] ids = seed();
		// Each stored value is invalid for its screen, so sending and exporting are refused.
		prefs().putString("EMail", "not-an-address").putString("SMSNumber", "call me")
				.putString("ExportFileName", "my file.csv").putString("ExportCounters", "" + ids[0]).commit();
		assertRefused(start(SendEMailActivity.class, MARCH), R.id.send, R.string.wrong_email);
		assertRefused(start(SendSMSActivity.class, MARCH), R.id.send, R.string.wrong_phone_number);
		assertRefused(start(ExportReadingsActivity.class, MARCH), R.id.export, R.string.wrong_file_name);
		prefs().putString("PrintHeader", "  ").commit();
		// The print refusals come in a fixed order. A blank header is not reported while no
		// counter is chosen; next comes a month without readings, and only then the header.
		assertRefused(start(PrintActivity.class, MARCH), R.id.print, R.string.no_counters);
		prefs().putString("PrintCounters", "" + ids[0]).commit();
		// 202401 has no readings, because seed filled only February and March.
		assertRefused(start(PrintActivity.class, 202401), R.id.print, R.string.no_readings);
		assertRefused(start(PrintActivity.class, MARCH), R.id.print, R.string.specify_header);
		// No refused action left a file behind.
		assertFalse(sd("DomoMeter/readings.html").exists() || sd("my file.csv").exists());
	}

	@Test
	public void upDownOfTheMonthPickerStepsWithinItsValues() {
		UpDown upDown = new UpDown(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.layout_width, "wrap_content").addAttribute(android.R.attr.layout_height, "match_parent").build());
		upDown.setValues(new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
		// Values 1 to 10, starting at 6.
		upDown.setValue(6);
		View down = upDown.getChildAt(0);
		// Child 0 steps down, and a long click takes one step straight away.
		down.performLongClick();
		down.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// Idling a full second gives any repeat time to run, so the value staying at 5 shows that
		// the cancel stopped it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(5, upDown.getValue()); // one step, no repeat after the cancel
		// 5 is not among the new values, and the value becomes the first one, 1.
		upDown.setValues(new Integer[] { 1, 2 });
		assertEquals(1, upDown.getValue());
	}

	// Folders a/inner, B, .hidden and the file aa.txt in browse/, opened there
	private static SelectFileActivity startSelectFile(boolean fileMode) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd("browse/a/inner").mkdirs();
		sd("browse/B").mkdirs();
		sd("browse/.hidden").mkdirs();
		sd("browse/aa.txt").createNewFile();
		// The start folder is passed as a path string, and ModeSelectFile chooses between picking
		// a file and picking a folder.
		return Robolectric.buildActivity(SelectFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectFileActivity.class)
				.putExtra("File", sd("browse").getPath()).putExtra("ModeSelectFile", fileMode)).setup().get();
	}

	// Waits for the file list thread, then returns the names shown
	private static String names(SelectFileActivity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Polls up to 500 times every 10 ms, about 5 s in all, idling the main looper each round
		// so the listing thread's result can reach the list, and stops once the list is visible.
		for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are joined with spaces and the trailing space is trimmed, giving strings such
			// as a/ B/.
			names += list.getAdapter().getItem(i) + " ";
		}
		return names.trim();
	}

	@Test
	public void selectFileBrowsesFoldersAndReturnsTheWritableOne() throws Exception {
		SelectFileActivity activity = startSelectFile(false);
		// Folder mode lists only folders, each with a trailing slash, and leaves out the file and
		// the hidden folder.
		assertEquals("a/ B/", names(activity));
		((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		assertEquals("inner/", names(activity));
		shadowOf(activity).clickMenuItem(R.id.menu_up);
		assertEquals("a/ B/", names(activity));
		// Back from the top of the browsed folder moves to its parent, the storage root, which
		// lists browse/.
		activity.onBackPressed();
		assertTrue(names(activity).contains("browse/"));
		activity.findViewById(R.id.select).performClick();
		// Select returns the folder being shown, here the storage root.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Environment.getExternalStorageDirectory(), shadowOf(activity).getResultIntent().getSerializableExtra("File"));
	}

	@Test
	public void selectFileInFileModeReturnsAFileAndCancelReturnsNothing() throws Exception {
		SelectFileActivity activity = startSelectFile(true);
		assertEquals("a/ B/ aa.txt", names(activity)); // folders first, case ignored, no hidden ones
		((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 2, 2);
		assertEquals(sd("browse/aa.txt"), shadowOf(activity).getResultIntent().getSerializableExtra("File"));

		activity = startSelectFile(false);
		activity.findViewById(R.id.cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// Cancel sets no result intent.
		assertNull(shadowOf(activity).getResultIntent());
	}
}
