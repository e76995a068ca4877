/*
 * Wraps the SQLite database behind plain model objects, and open() must be called before any other
 * method, because every query uses the db field it sets. Each entity has list, save and delete
 * methods, plus a private toX that maps a cursor row to an object; save inserts when id is
 * negative and updates otherwise. Lists follow the selected house through getSelectedHouseId(),
 * and nested values such as counter properties, tariffs and id lists are stored as JSON text.
 * addMonth and deleteMonth create and remove the readings and payments rows that make up a month,
 * and the graph queries aggregate those rows.
 */
package org.briritia.domometer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.briritia.domometer.data.EMailTemplate;
import org.briritia.domometer.data.MonthData;
import org.briritia.domometer.data.Payment;
import org.briritia.domometer.data.PrintTemplate;
import org.briritia.domometer.database.SchemaCreator;
import org.briritia.domometer.database.exception.CreateException;
import org.briritia.domometer.model.Alarm;
import org.briritia.domometer.model.Bill;
import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.Fee;
import org.briritia.domometer.model.House;
import org.briritia.domometer.model.Reading;
import org.briritia.domometer.model.Tariff;
import org.briritia.domometer.model.TariffValue;
import org.briritia.domometer.model.TariffZone;

/**
 * The app's database. Every list is of the selected house unless an id is given.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "domometer.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open; a file whose version is
	 * higher than this calls onDowngrade instead.
	 */
	public static final int DATABASE_VERSION = 1;

	// pPayed, pFine, pCorrection by Payment.type
	private static final String[] PAYMENT_COLUMNS = { "pPayed", "pFine", "pCorrection" };

	private final Context context;
	/**
	 * Null until open() succeeds; every query method uses it directly.
	 */
	private SQLiteDatabase db;

	/**
	 * Thrown from onDowngrade/onUpgrade, caught in open().
	 */
	private static class StatusException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		/**
		 * Carried out through getWritableDatabase so that open() can return it as its result.
		 */
		final DbStatus status;

		StatusException(DbStatus status) {
			this.status = status;
		}
	}

	/**
	 * Keeps a file that is not a database, so that open() reports it before removing it.
	 */
	private static class KeepFileHandler implements DatabaseErrorHandler {
		/**
		 * An empty handler leaves the file on disk, where the default handler would delete it.
		 */
		@Override
		public void onCorruption(SQLiteDatabase dbObj) {
		}
	}

	public DatabaseHelper(Context context) {
		// The cursor factory is null, so the default cursors are used; the handler keeps a
		// non-database file in place.
		super(context, DATABASE_NAME, null, DATABASE_VERSION, new KeepFileHandler());
		this.context = context;
	}

	public DbStatus open() {
		try {
			// getWritableDatabase runs onConfigure, then onCreate, onUpgrade or onDowngrade as the
			// version requires, so a StatusException thrown there arrives in this catch.
			db = getWritableDatabase();
		} catch (StatusException e) {
			return e.status;
		} catch (SQLiteException e) {
			// As Android does with a damaged database: the next open starts a new one
			context.deleteDatabase(DATABASE_NAME);
			return DbStatus.DB_OPEN_FAILED;
		}
		return DbStatus.DB_OK;
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		// Set on every connection before onCreate runs, because SQLite leaves foreign keys off by
		// default; the cascades that deleteHouse relies on need it.
		db.setForeignKeyConstraintsEnabled(true);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			SchemaCreator.createTables(db, true);
		} catch (CreateException e) {
			// A plain RuntimeException is caught by neither branch of open(), so a schema failure
			// reaches open()'s caller.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the first schema: nothing to upgrade yet. A failing step throws
		// new StatusException(DbStatus.DB_UPGRADE_FAILED).
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// When the file's version is above DATABASE_VERSION, open() returns DB_DOWNGRADE_FAILED
		// and leaves the file as it is.
		throw new StatusException(DbStatus.DB_DOWNGRADE_FAILED);
	}

	// Houses

	public List<House> getHouses() {
		List<House> result = new ArrayList<House>();
		// hOrder is the position saveHouse assigned, so the newest house comes last.
		Cursor c = db.rawQuery("SELECT * FROM Houses ORDER BY hOrder", null);
		while (c.moveToNext()) {
			result.add(toHouse(c));
		}
		c.close();
		return result;
	}

	public House getSelectedHouse() {
		House result = null;
		// LIMIT 1 picks one row if several are flagged; with none flagged the result is null.
		Cursor c = db.rawQuery("SELECT * FROM Houses WHERE hSelected = 1 LIMIT 1", null);
		if (c.moveToFirst()) {
			result = toHouse(c);
		}
		c.close();
		return result;
	}

	public long getSelectedHouseId() {
		House house = getSelectedHouse();
		// -1 when no house is selected; callers pass it straight into the house filters.
		return house == null ? -1 : house.id;
	}

	public void selectHouse(long houseId) {
		// One statement sets the chosen house to 1 and every other house to 0; an unknown id
		// clears the flag on every row.
		db.execSQL("UPDATE Houses SET hSelected = CASE WHEN hId = ? THEN 1 ELSE 0 END", new Object[] { houseId });
	}

	public House saveHouse(House house) {
		ContentValues values = new ContentValues();
		values.put("hName", house.name);
		values.put("hDescription", house.description);
		values.put("hAddress", house.address);
		values.put("hSelected", house.selected ? 1 : 0);
		if (house.id < 0) {
			// COALESCE gives 0 for an empty table, else one past the highest order; for example,
			// orders 0, 1 and 4 give 5.
			house.order = (int) DatabaseUtils.longForQuery(db, "SELECT COALESCE(MAX(hOrder) + 1, 0) FROM Houses", null);
			values.put("hOrder", house.order);
			house.id = db.insertOrThrow("Houses", null, values);
		} else {
			values.put("hOrder", house.order);
			// On update the order held in the object is written back, so a caller that reorders
			// houses must set order before saving.
			db.update("Houses", values, "hId = ?", args(house.id));
		}
		return house;
	}

	public void deleteHouse(long houseId) {
		// Checked before the delete, because afterwards the row and its flag are gone.
		boolean selected = getSelectedHouseId() == houseId;
		// Its counters, readings, bills and payments go by cascade
		db.delete("Houses", "hId = ?", args(houseId));
		if (selected) {
			List<House> houses = getHouses();
			if (!houses.isEmpty()) {
				// The first remaining house by hOrder becomes selected; if none remain, no house
				// is selected.
				selectHouse(houses.get(0).id);
			}
		}
	}

	private static House toHouse(Cursor c) {
		House house = new House();
		house.id = getLong(c, "hId");
		house.name = getString(c, "hName");
		house.description = getString(c, "hDescription");
		house.address = getString(c, "hAddress");
		house.order = getInt(c, "hOrder");
		// Any value other than 1 reads as not selected.
		house.selected = getInt(c, "hSelected") == 1;
		return house;
	}

	// Counters

	public List<Counter> getCounters(int mode) {
		// Mode 1 lists counters and mode 2 lists services, each in cOrder.
		return queryCounters("cHouseId = ? AND cMode = ?", args(getSelectedHouseId(), mode));
	}

	public Counter getCounter(long id) {
		List<Counter> counters = queryCounters("cId = ?", args(id));
		// null when no row has this id.
		return counters.isEmpty() ? null : counters.get(0);
	}

	private List<Counter> queryCounters(String where, String[] selectionArgs) {
		List<Counter> result = new ArrayList<Counter>();
		// where is spliced into the SQL, and only this class's fixed strings pass through it; the
		// values travel as bound arguments.
		Cursor c = db.rawQuery("SELECT * FROM Counters WHERE " + where + " ORDER BY cMode, cOrder", selectionArgs);
		while (c.moveToNext()) {
			result.add(toCounter(c));
		}
		c.close();
		return result;
	}

	public Counter saveCounter(Counter counter) {
		ContentValues values = new ContentValues();
		values.put("cEnabled", counter.enabled ? 1 : 0);
		values.put("cHouseId", counter.houseId);
		values.put("cMode", counter.mode);
		values.put("cName", counter.name);
		values.put("cDescription", counter.description);
		values.put("cType", counter.type);
		values.put("cTarification", counter.tarification);
		// Every field from format down is packed into this one JSON column; see counterProperties.
		values.put("cProperties", counterProperties(counter));
		if (counter.id < 0) {
			// The order counts within the same house and mode, so counters and services are each
			// numbered from 0.
			counter.order = (int) DatabaseUtils.longForQuery(db,
					"SELECT COALESCE(MAX(cOrder) + 1, 0) FROM Counters WHERE cHouseId = ? AND cMode = ?",
					args(counter.houseId, counter.mode));
			values.put("cOrder", counter.order);
			counter.id = db.insertOrThrow("Counters", null, values);
		} else {
			values.put("cOrder", counter.order);
			db.update("Counters", values, "cId = ?", args(counter.id));
		}
		return counter;
	}

	public void deleteCounter(long id) {
		db.delete("Counters", "cId = ?", args(id));
	}

	public void saveCounterOrder(List<Counter> counters) {
		// One transaction, so a failure partway through leaves every earlier order in place.
		db.beginTransaction();
		try {
			for (int i = 0; i < counters.size(); i++) {
				// The objects are updated as well, so the list matches the rows afterwards.
				counters.get(i).order = i;
				db.execSQL("UPDATE Counters SET cOrder = ? WHERE cId = ?", new Object[] { i, counters.get(i).id });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static String counterProperties(Counter counter) {
		try {
			// The keys written here must match the keys toCounter reads; a renamed key silently
			// falls back to its default on read.
			JSONObject json = new JSONObject();
			json.put("digits", counter.format.digits);
			json.put("decimals", counter.format.decimals);
			json.put("initialValues", toJsonArray(counter.initialValues));
			json.put("rates", toJsonArray(counter.rates));
			json.put("discountRates", toJsonArray(counter.discountRates));
			json.put("discountLimit", counter.discountLimit);
			json.put("factor", counter.factor);
			json.put("value", counter.value);
			json.put("price", counter.price);
			return json.toString();
		} catch (JSONException e) {
			// JSONObject.put throws for NaN or infinite numbers, for example a rate computed as
			// 0.0/0.0, and that failure leaves saveCounter as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	private static Counter toCounter(Cursor c) {
		Counter counter = new Counter();
		counter.id = getLong(c, "cId");
		counter.enabled = getInt(c, "cEnabled") == 1;
		counter.houseId = getLong(c, "cHouseId");
		counter.mode = getInt(c, "cMode");
		counter.name = getString(c, "cName");
		counter.description = getString(c, "cDescription");
		counter.type = getInt(c, "cType");
		counter.tarification = getInt(c, "cTarification");
		counter.order = getInt(c, "cOrder");
		try {
			// Malformed cProperties throws a JSONException here, which leaves the list query as a
			// RuntimeException.
			JSONObject json = new JSONObject(getString(c, "cProperties"));
			// optInt keeps the FormatSpec default when the key is absent.
			counter.format.digits = json.optInt("digits", counter.format.digits);
			counter.format.decimals = json.optInt("decimals", counter.format.decimals);
			// An array is replaced only when its key is present, so a missing key keeps Counter's
			// one-entry default.
			if (json.has("initialValues")) {
				counter.initialValues = toDoubles(json.getJSONArray("initialValues"));
			}
			if (json.has("rates")) {
				counter.rates = toDoubles(json.getJSONArray("rates"));
			}
			if (json.has("discountRates")) {
				counter.discountRates = toDoubles(json.getJSONArray("discountRates"));
			}
			counter.discountLimit = json.optDouble("discountLimit", 0);
			// factor falls back to 1, the no-transformation value, while the other numbers fall
			// back to 0.
			counter.factor = json.optDouble("factor", 1);
			counter.value = json.optDouble("value", 0);
			counter.price = json.optDouble("price", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return counter;
	}

	// Bills

	public List<Bill> getBills() {
		List<Bill> result = new ArrayList<Bill>();
		Cursor c = db.rawQuery("SELECT * FROM Bills WHERE bHouseId = ? ORDER BY bOrder", args(getSelectedHouseId()));
		while (c.moveToNext()) {
			result.add(toBill(c));
		}
		c.close();
		return result;
	}

	public Bill saveBill(Bill bill) {
		ContentValues values = new ContentValues();
		values.put("bEnabled", bill.enabled ? 1 : 0);
		values.put("bHouseId", bill.houseId);
		// The counter ids are stored as JSON text, for example "[3,7]"; a null list is written as
		// "[]".
		values.put("bCounterIds", toJsonArray(bill.counterIds));
		values.put("bName", bill.name);
		values.put("bDetails", bill.details);
		values.put("bInitialAmount", bill.initialAmount);
		if (bill.id < 0) {
			// Numbered per house: one past the highest bOrder, or 0 for the house's first bill.
			bill.order = (int) DatabaseUtils.longForQuery(db,
					"SELECT COALESCE(MAX(bOrder) + 1, 0) FROM Bills WHERE bHouseId = ?", args(bill.houseId));
			values.put("bOrder", bill.order);
			bill.id = db.insertOrThrow("Bills", null, values);
		} else {
			values.put("bOrder", bill.order);
			db.update("Bills", values, "bId = ?", args(bill.id));
		}
		return bill;
	}

	public void deleteBill(long id) {
		db.delete("Bills", "bId = ?", args(id));
	}

	private static Bill toBill(Cursor c) {
		Bill bill = new Bill();
		bill.id = getLong(c, "bId");
		bill.enabled = getInt(c, "bEnabled") == 1;
		bill.houseId = getLong(c, "bHouseId");
		// A null column gives an empty list, never null.
		bill.counterIds = toLongs(getString(c, "bCounterIds"));
		bill.name = getString(c, "bName");
		bill.details = getString(c, "bDetails");
		bill.order = getInt(c, "bOrder");
		bill.initialAmount = getDouble(c, "bInitialAmount");
		return bill;
	}

	// Alarms

	public List<Alarm> getAlarms() {
		List<Alarm> result = new ArrayList<Alarm>();
		// Alarms are not filtered by house and come in the order their ids were assigned.
		Cursor c = db.rawQuery("SELECT * FROM Alarms ORDER BY aId", null);
		while (c.moveToNext()) {
			result.add(toAlarm(c));
		}
		c.close();
		return result;
	}

	public Alarm getAlarm(long id) {
		Alarm result = null;
		Cursor c = db.rawQuery("SELECT * FROM Alarms WHERE aId = ?", args(id));
		if (c.moveToFirst()) {
			result = toAlarm(c);
		}
		c.close();
		return result;
	}

	public Alarm saveAlarm(Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("aEnabled", alarm.enabled ? 1 : 0);
		values.put("aDays", alarm.days);
		values.put("aTime", alarm.time);
		values.put("aText", alarm.text);
		values.put("aSound", alarm.ringtone);
		if (alarm.id < 0) {
			alarm.id = db.insertOrThrow("Alarms", null, values);
		} else {
			db.update("Alarms", values, "aId = ?", args(alarm.id));
		}
		return alarm;
	}

	public void deleteAlarm(long id) {
		db.delete("Alarms", "aId = ?", args(id));
	}

	private static Alarm toAlarm(Cursor c) {
		Alarm alarm = new Alarm();
		alarm.id = getLong(c, "aId");
		alarm.enabled = getInt(c, "aEnabled") == 1;
		alarm.days = getString(c, "aDays");
		alarm.time = getString(c, "aTime");
		alarm.text = getString(c, "aText");
		alarm.ringtone = getString(c, "aSound");
		return alarm;
	}

	// Months

	public List<Integer> getMonths() {
		List<Integer> result = new ArrayList<Integer>();
		String houseId = String.valueOf(getSelectedHouseId());
		// UNION merges and de-duplicates the months of both tables, so a month with both readings
		// and payments appears once. ORDER BY 1 DESC sorts on the only column, and since yyyymm
		// integers sort in time order, the newest month comes first.
		Cursor c = db.rawQuery("SELECT rMonthyear FROM Readings WHERE rHouseId = ? "
				+ "UNION SELECT pMonthyear FROM Payments WHERE pHouseId = ? ORDER BY 1 DESC",
				new String[] { houseId, houseId });
		while (c.moveToNext()) {
			result.add(c.getInt(0));
		}
		c.close();
		return result;
	}

	public boolean hasMonth(int month, long houseId) {
		// Unlike getMonths, this takes the house as an argument; each EXISTS stops at its first
		// match, so the query returns 1 or 0.
		return DatabaseUtils.longForQuery(db, "SELECT EXISTS (SELECT 1 FROM Readings WHERE rMonthyear = ? AND rHouseId = ?) "
				+ "OR EXISTS (SELECT 1 FROM Payments WHERE pMonthyear = ? AND pHouseId = ?)",
				args(month, houseId, month, houseId)) != 0;
	}

	/**
	 * A Readings row per enabled counter zone and enabled service, with the rates in force, and a
	 * Payments row per enabled bill.
	 */
	public void addMonth(int month) {
		// Read once, before the transaction, so every row of the month carries the same house.
		long houseId = getSelectedHouseId();
		// One transaction, so a failure in any insert rolls back the whole month instead of
		// leaving part of it.
		db.beginTransaction();
		try {
			for (Counter counter : getCounters(1)) {
				if (counter.enabled) {
					// One reading per zone; for example, tarification 2 adds zones 0 and 1.
					for (int zone = 0; zone < counter.tarification; zone++) {
						TariffValue tariff = new TariffValue();
						tariff.rate = zoneValue(counter.rates, zone);
						tariff.discountRate1 = zoneValue(counter.discountRates, zone);
						// The limit is copied only when the zone has an over-limit rate, so zones
						// without one store a limit of 0.
						if (tariff.discountRate1 != 0) {
							tariff.limit = counter.discountLimit;
						}
						// A null value leaves the reading for the user to enter later.
						insertReading(month, counter.id, houseId, zone, tariff, null);
					}
				}
			}
			for (Counter service : getCounters(2)) {
				if (service.enabled) {
					TariffValue tariff = new TariffValue();
					tariff.rate = service.price;
					// A service gets a single reading at zone 0, filled at once with its monthly
					// value and with its price as the rate.
					insertReading(month, service.id, houseId, 0, tariff, service.value);
				}
			}
			for (Bill bill : getBills()) {
				if (bill.enabled) {
					Fee fee = new Fee();
					fee.service = bill;
					fee.houseId = houseId;
					fee.month = month;
					// Dated today; the paid, fine and correction sums start at 0.
					fee.date = new Date();
					// The new Fee's id is -1, so saveFee inserts a row.
					saveFee(fee);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void insertReading(int month, long counterId, long houseId, int zone, TariffValue tariff, Double value) {
		Reading reading = new Reading();
		reading.month = month;
		reading.counterId = counterId;
		reading.houseId = houseId;
		reading.zone = zone;
		reading.tariff = tariff;
		reading.value = value;
		saveReading(reading);
	}

	public void deleteMonth(int month) {
		// Only the rows of the two tables that getMonths reads are removed; counters and bills are
		// untouched.
		String[] selectionArgs = args(month, getSelectedHouseId());
		db.beginTransaction();
		try {
			db.delete("Readings", "rMonthyear = ? AND rHouseId = ?", selectionArgs);
			db.delete("Payments", "pMonthyear = ? AND pHouseId = ?", selectionArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public MonthData getMonth(int month) {
		MonthData data = new MonthData();
		// Only the title is filled in; no rows are read.
		data.title = Helpers.getMonthTitle(context, month);
		return data;
	}

	// Readings

	public List<Reading> getReadings(int month) {
		List<Reading> result = new ArrayList<Reading>();
		// The join supplies cMode and cOrder for sorting, so counters come before services and
		// each counter's zones come in order. Readings whose counter row is gone are left out.
		Cursor c = db.rawQuery("SELECT Readings.* FROM Readings JOIN Counters ON rCounterId = cId "
				+ "WHERE rHouseId = ? AND rMonthyear = ? ORDER BY cMode, cOrder, rTariffIndex",
				args(getSelectedHouseId(), month));
		while (c.moveToNext()) {
			result.add(toReading(c));
		}
		c.close();
		return result;
	}

	public Double getPreviousValue(long counterId, int zone, int month) {
		Double result = null;
		// The latest earlier month with an entered value wins, skipping months left empty; for
		// example, with values in months A and B and month C empty, asking for D gives B's value.
		Cursor c = db.rawQuery("SELECT rValue FROM Readings WHERE rCounterId = ? AND rTariffIndex = ? "
				+ "AND rMonthyear < ? AND rValue IS NOT NULL ORDER BY rMonthyear DESC LIMIT 1",
				args(counterId, zone, month));
		if (c.moveToFirst()) {
			result = c.getDouble(0);
		}
		c.close();
		// With no earlier value, the counter's initial value for the zone is used, which is 0 when
		// the array has no entry for it.
		if (result == null) {
			result = zoneValue(getCounter(counterId).initialValues, zone);
		}
		return result;
	}

	public void saveReading(Reading reading) {
		ContentValues values = new ContentValues();
		values.put("rMonthyear", reading.month);
		values.put("rCounterId", reading.counterId);
		values.put("rHouseId", reading.houseId);
		values.put("rTariff", tariffJson(reading.tariff));
		values.put("rTariffIndex", reading.zone);
		values.put("rValue", reading.value);
		// rDate records the day a value is saved: every save with a value stamps today's date, and
		// clearing the value clears the date.
		values.put("rDate", reading.value == null ? null : formatDate(new Date()));
		values.put("rComment", reading.comment);
		if (reading.id < 0) {
			// rProperties is written only on insert, so updates leave whatever it holds.
			values.put("rProperties", "{}");
			reading.id = db.insertOrThrow("Readings", null, values);
		} else {
			// The method returns nothing; on insert the caller's object receives its new id.
			db.update("Readings", values, "rId = ?", args(reading.id));
		}
	}

	private static Reading toReading(Cursor c) {
		Reading reading = new Reading();
		reading.id = getLong(c, "rId");
		reading.month = getInt(c, "rMonthyear");
		reading.counterId = getLong(c, "rCounterId");
		reading.houseId = getLong(c, "rHouseId");
		reading.tariff = toTariffValue(getString(c, "rTariff"));
		reading.zone = getInt(c, "rTariffIndex");
		int index = c.getColumnIndexOrThrow("rValue");
		// The isNull check keeps "not entered" distinct from 0, because getDouble on a null column
		// returns 0.
		reading.value = c.isNull(index) ? null : c.getDouble(index);
		reading.comment = getString(c, "rComment");
		return reading;
	}

	// Fees and payments

	public List<Fee> getFees(int month) {
		List<Fee> result = new ArrayList<Fee>();
		// SELECT * over the join returns both payment and bill columns, which lets toFee build the
		// Bill from the same row.
		Cursor c = db.rawQuery("SELECT * FROM Payments JOIN Bills ON pBillId = bId "
				+ "WHERE pHouseId = ? AND pMonthyear = ? ORDER BY bOrder", args(getSelectedHouseId(), month));
		while (c.moveToNext()) {
			result.add(toFee(c));
		}
		c.close();
		return result;
	}

	public Fee saveFee(Fee fee) {
		ContentValues values = new ContentValues();
		// fee.service must be set; its counter ids are copied into the payment row as they stand
		// when the fee is saved.
		values.put("pCounterIds", toJsonArray(fee.service.counterIds));
		values.put("pBillId", fee.service.id);
		values.put("pHouseId", fee.houseId);
		values.put("pMonthyear", fee.month);
		// A null date stays null; any other date is stored as yyyy-MM-dd text.
		values.put("pDate", fee.date == null ? null : formatDate(fee.date));
		values.put("pComment", fee.comment);
		values.put("pFine", fee.fine);
		values.put("pCorrection", fee.correction);
		values.put("pPayed", fee.payed);
		values.put("pAttachments", new JSONArray(fee.attachments).toString());
		if (fee.id < 0) {
			fee.id = db.insertOrThrow("Payments", null, values);
		} else {
			db.update("Payments", values, "pId = ?", args(fee.id));
		}
		return fee;
	}

	/**
	 * Adds the amount to the fee's paid, fine or correction sum, by payment type, and the
	 * description after the fee's earlier ones.
	 */
	public Payment savePayment(Payment payment) {
		// PAYMENT_COLUMNS[payment.type] picks the sum to increase: type 0 is paid, 1 is fine and 2
		// is correction, and any other type throws ArrayIndexOutOfBoundsException before the SQL
		// runs. NULLIF turns an empty comment into NULL, so the separator follows real text only:
		// an empty comment plus "rent" gives "rent", and "gas" plus "rent" gives "gas; rent".
		db.execSQL("UPDATE Payments SET " + PAYMENT_COLUMNS[payment.type] + " = " + PAYMENT_COLUMNS[payment.type]
				+ " + ?, pComment = COALESCE(NULLIF(pComment, '') || '; ', '') || ? WHERE pId = ?",
				new Object[] { payment.amount, payment.description, payment.feeId });
		// The Payment comes back unchanged; no row is inserted for it.
		return payment;
	}

	private static Fee toFee(Cursor c) {
		Fee fee = new Fee();
		fee.id = getLong(c, "pId");
		// The Bill is read from the joined bill columns of the same row.
		fee.service = toBill(c);
		fee.houseId = getLong(c, "pHouseId");
		fee.month = getInt(c, "pMonthyear");
		// An unparseable date gives null rather than an error.
		fee.date = parseDate(getString(c, "pDate"));
		fee.comment = getString(c, "pComment");
		fee.fine = getDouble(c, "pFine");
		fee.correction = getDouble(c, "pCorrection");
		fee.payed = getDouble(c, "pPayed");
		String attachments = getString(c, "pAttachments");
		// A null column leaves the list empty; malformed JSON throws unchecked.
		if (attachments != null) {
			try {
				JSONArray array = new JSONArray(attachments);
				for (int i = 0; i < array.length(); i++) {
					fee.attachments.add(array.getString(i));
				}
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return fee;
	}

	// Templates

	public List<EMailTemplate> getEMailTemplates() {
		List<EMailTemplate> result = new ArrayList<EMailTemplate>();
		// Email templates are not filtered by house and are sorted by name.
		Cursor c = db.rawQuery("SELECT * FROM EMailTemplates ORDER BY etName", null);
		while (c.moveToNext()) {
			result.add(toEMailTemplate(c));
		}
		c.close();
		return result;
	}

	public void saveEMailTemplate(EMailTemplate template) {
		ContentValues values = new ContentValues();
		values.put("etName", template.name);
		values.put("etEMail", template.email);
		values.put("etSubject", template.subject);
		values.put("etHeader", template.header);
		values.put("etFormat", template.format);
		values.put("etCounters", toJsonArray(template.counters));
		values.put("etReadings", template.readings);
		// CONFLICT_REPLACE replaces a conflicting row, so when etName is a unique key, saving
		// under a name already in use overwrites that template.
		db.insertWithOnConflict("EMailTemplates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteEMailTemplate(String name) {
		// Templates are deleted by name, since this class keeps no id for them.
		db.delete("EMailTemplates", "etName = ?", new String[] { name });
	}

	private static EMailTemplate toEMailTemplate(Cursor c) {
		EMailTemplate template = new EMailTemplate();
		template.name = getString(c, "etName");
		template.email = getString(c, "etEMail");
		template.subject = getString(c, "etSubject");
		template.header = getString(c, "etHeader");
		template.format = getInt(c, "etFormat");
		template.counters = toLongs(getString(c, "etCounters"));
		template.readings = getInt(c, "etReadings");
		return template;
	}

	public List<PrintTemplate> getPrintTemplates() {
		List<PrintTemplate> result = new ArrayList<PrintTemplate>();
		Cursor c = db.rawQuery("SELECT * FROM PrintTemplates ORDER BY ptName", null);
		while (c.moveToNext()) {
			result.add(toPrintTemplate(c));
		}
		c.close();
		return result;
	}

	public void savePrintTemplate(PrintTemplate template) {
		ContentValues values = new ContentValues();
		values.put("ptName", template.name);
		values.put("ptHeader", template.header);
		values.put("ptCounters", toJsonArray(template.counters));
		values.put("ptReadings", template.readings);
		// Same replace-on-conflict rule as email templates, here for ptName.
		db.insertWithOnConflict("PrintTemplates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deletePrintTemplate(String name) {
		db.delete("PrintTemplates", "ptName = ?", new String[] { name });
	}

	private static PrintTemplate toPrintTemplate(Cursor c) {
		PrintTemplate template = new PrintTemplate();
		template.name = getString(c, "ptName");
		template.header = getString(c, "ptHeader");
		template.counters = toLongs(getString(c, "ptCounters"));
		template.readings = getInt(c, "ptReadings");
		return template;
	}

	// Tariffs graph

	/**
	 * One Tariff per counter and service of the selected house. The kind is not read: the
	 * tariffs graph asks for 0, all of them.
	 */
	public List getTariffs(int kind) {
		List<Tariff> result = new ArrayList<Tariff>();
		// Tariffs mirror counters one to one and the tariff id is the counter id, which is why
		// getTariffValues takes a counter id.
		for (Counter counter : queryCounters("cHouseId = ?", args(getSelectedHouseId()))) {
			Tariff tariff = new Tariff();
			tariff.id = counter.id;
			tariff.name = counter.name;
			tariff.zoneCount = counter.tarification;
			tariff.kind = counter.mode;
			tariff.zones = new TariffZone[counter.tarification];
			for (int i = 0; i < tariff.zones.length; i++) {
				tariff.zones[i] = new TariffZone();
				// A zone counts one discount level when its over-limit rate is nonzero; for
				// example, discountRates [0, 2.5] gives levels 0 and 1.
				tariff.zones[i].discountLevels = zoneValue(counter.discountRates, i) != 0 ? 1 : 0;
			}
			result.add(tariff);
		}
		return result;
	}

	/**
	 * Month -> the rates in force, from the readings of that counter zone.
	 */
	public Map getTariffValues(long tariffId, int zone) {
		Map<Integer, TariffValue> result = new TreeMap<Integer, TariffValue>();
		// The TreeMap sorts months in ascending order; if two rows share a month, the last one
		// read wins.
		Cursor c = db.rawQuery("SELECT rMonthyear, rTariff FROM Readings WHERE rCounterId = ? AND rTariffIndex = ?",
				args(tariffId, zone));
		while (c.moveToNext()) {
			result.put(c.getInt(0), toTariffValue(c.getString(1)));
		}
		c.close();
		return result;
	}

	// JSON and column helpers

	private static String tariffJson(TariffValue tariff) {
		try {
			// The keys must match the keys toTariffValue reads.
			JSONObject json = new JSONObject();
			json.put("rate", tariff.rate);
			json.put("discountRate1", tariff.discountRate1);
			json.put("discountRate2", tariff.discountRate2);
			json.put("limit", tariff.limit);
			return json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static TariffValue toTariffValue(String text) {
		TariffValue tariff = new TariffValue();
		try {
			// Missing keys read as 0; malformed JSON throws unchecked.
			JSONObject json = new JSONObject(text);
			tariff.rate = json.optDouble("rate", 0);
			tariff.discountRate1 = json.optDouble("discountRate1", 0);
			tariff.discountRate2 = json.optDouble("discountRate2", 0);
			tariff.limit = json.optDouble("limit", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return tariff;
	}

	/**
	 * JSONArray.put throws for NaN or infinite entries; counterProperties wraps that failure.
	 */
	private static JSONArray toJsonArray(double[] values) throws JSONException {
		JSONArray array = new JSONArray();
		for (double value : values) {
			array.put(value);
		}
		return array;
	}

	private static String toJsonArray(List ids) {
		// Takes a raw List so it serves any id list; for example, [3, 7] becomes "[3,7]" and null
		// becomes "[]".
		return ids == null ? "[]" : new JSONArray(ids).toString();
	}

	private static double[] toDoubles(JSONArray array) throws JSONException {
		double[] result = new double[array.length()];
		for (int i = 0; i < result.length; i++) {
			// Each entry must be numeric, or getDouble throws.
			result[i] = array.getDouble(i);
		}
		return result;
	}

	private static List<Long> toLongs(String text) {
		List<Long> result = new ArrayList<Long>();
		if (text != null) {
			try {
				JSONArray array = new JSONArray(text);
				for (int i = 0; i < array.length(); i++) {
					result.add(array.getLong(i));
				}
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}

	// A zone's entry, 0 when the array is shorter than the zone count
	private static double zoneValue(double[] values, int zone) {
		// For example, rates [1.2] asked for zone 1 gives 0.
		return zone < values.length ? values[zone] : 0;
	}

	private static String formatDate(Date date) {
		// Locale.US keeps the digits ASCII whatever the device locale, so stored dates parse back
		// with the same pattern.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	private static Date parseDate(String text) {
		try {
			// Null text and unparseable text both give null.
			return text == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String[] args(Object... values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// String.valueOf turns each value into a bind argument, so args(5L, 2) gives {"5",
			// "2"}; a null becomes the text "null", not SQL NULL.
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}

	private static String getString(Cursor c, String column) {
		// getColumnIndexOrThrow throws on a missing column instead of returning -1.
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static long getLong(Cursor c, String column) {
		return c.getLong(c.getColumnIndexOrThrow(column));
	}

	private static int getInt(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static double getDouble(Cursor c, String column) {
		return c.getDouble(c.getColumnIndexOrThrow(column));
	}

	// graphs

	/**
	 * Month -> the sum paid in it for the bills of the selected house, oldest month first.
	 */
	public Map<Integer, Double> getPaymentsPerMonth() {
		Map<Integer, Double> result = new TreeMap<Integer, Double>();
		// Only months that have payment rows appear; fines and corrections are not in the sum.
		Cursor c = db.rawQuery("SELECT pMonthyear, SUM(pPayed) FROM Payments WHERE pHouseId = ? GROUP BY pMonthyear",
				args(getSelectedHouseId()));
		while (c.moveToNext()) {
			result.put(c.getInt(0), c.getDouble(1));
		}
		c.close();
		return result;
	}

	/**
	 * Bill name -> the sum paid for it in the month, in the bills' order.
	 */
	public Map<String, Double> getMonthPaymentsPerBill(int month) {
		Map<String, Double> result = new LinkedHashMap<String, Double>();
		// Grouping by name merges bills that share a name into one entry, placed by the lowest
		// bOrder among them.
		Cursor c = db.rawQuery("SELECT bName, SUM(pPayed) FROM Payments JOIN Bills ON pBillId = bId "
				+ "WHERE pHouseId = ? AND pMonthyear = ? GROUP BY bName ORDER BY MIN(bOrder)",
				args(getSelectedHouseId(), month));
		while (c.moveToNext()) {
			result.put(c.getString(0), c.getDouble(1));
		}
		c.close();
		return result;
	}

	/**
	 * Month -> the entered value of a counter zone, oldest month first.
	 */
	public Map<Integer, Double> getCounterValues(long counterId, int zone) {
		Map<Integer, Double> result = new TreeMap<Integer, Double>();
		// Months left empty are skipped, so the map has gaps rather than null values.
		Cursor c = db.rawQuery("SELECT rMonthyear, rValue FROM Readings WHERE rCounterId = ? AND rTariffIndex = ? "
				+ "AND rValue IS NOT NULL", args(counterId, zone));
		while (c.moveToNext()) {
			result.put(c.getInt(0), c.getDouble(1));
		}
		c.close();
		return result;
	}
}
