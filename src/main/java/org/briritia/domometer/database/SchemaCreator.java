/*
 * Builds eight tables in the caller's database within one transaction and can add one sample house
 * row. Counters, Readings, Bills and Payments reference Houses with ON DELETE CASCADE. Readings
 * also reference Counters and Payments reference Bills, so deleting a house removes every
 * dependent row once foreign keys are enabled on the connection.
 */
package org.briritia.domometer.database;

import android.database.sqlite.SQLiteDatabase;

import org.briritia.domometer.database.exception.CreateException;

public class SchemaCreator {

	private static final String LOG_TAG = SchemaCreator.class.getSimpleName();

	public static void createTables(final SQLiteDatabase database, final boolean createSampleData)
		throws CreateException {

		// Any failure is wrapped in CreateException; setTransactionSuccessful is then skipped, so
		// endTransaction in finally rolls back every table created so far.
		try {
			database.beginTransaction();

			final StringBuilder builder = new StringBuilder();
			builder
				.append("CREATE TABLE Houses ([hId] INTEGER PRIMARY KEY, [hName] TEXT NOT NULL, [hDescription] " +
					"TEXT NULL, [hAddress] TEXT NULL, [hOrder] INTEGER NOT NULL, [hSelected] INTEGER NOT NULL)");
			database.execSQL(builder.toString());

			// The builder is reused, so each statement clears it first; otherwise the next CREATE
			// would be appended to the previous text.
			builder.setLength(0);
			builder
				.append("CREATE TABLE Counters ([cId] INTEGER PRIMARY KEY, [cEnabled] INTEGER NOT NULL, [cHouseId] " +
					"INTEGER NOT NULL, [cMode] INTEGER NOT NULL, [cName] TEXT NOT NULL, [cDescription] TEXT NULL, " +
					"[cType] INTEGER NOT NULL, [cTarification] INTEGER NOT NULL, [cOrder] INTEGER NOT NULL, " +
					"[cProperties] TEXT NOT NULL, FOREIGN KEY(cHouseId) REFERENCES Houses(hId) ON DELETE CASCADE)");
			database.execSQL(builder.toString());

			builder.setLength(0);
			builder
				.append("CREATE TABLE Readings ([rId] INTEGER PRIMARY KEY, [rMonthyear] INTEGER NOT NULL, " +
					"[rCounterId] INTEGER NOT NULL, [rHouseId] INTEGER NOT NULL, [rTariff] TEXT NOT NULL, " +
					"[rTariffIndex] INTEGER NOT NULL, [rValue] REAL NULL, [rDate] TEXT NULL, [rComment] TEXT NULL, " +
					"[rProperties] TEXT NOT NULL, FOREIGN KEY(rCounterId) REFERENCES Counters(cId) ON DELETE CASCADE, " +
					"FOREIGN KEY(rHouseId) REFERENCES Houses(hId) ON DELETE CASCADE)");
			database.execSQL(builder.toString());

			builder.setLength(0);
			// bCounterIds is plain text without a foreign key, so deleting a counter leaves bill
			// rows and their id text untouched; the same holds for pCounterIds.
			builder
				.append("CREATE TABLE Bills ([bEnabled] INTEGER NOT NULL, [bHouseId] INTEGER NOT NULL, " +
					"[bCounterIds] TEXT NOT NULL, [bId] INTEGER PRIMARY KEY, [bName] TEXT NOT NULL, [bDetails] " +
					"TEXT NULL, [bOrder] INTEGER NOT NULL, [bInitialAmount] REAL NOT NULL, " +
					"FOREIGN KEY(bHouseId) REFERENCES Houses(hId) ON DELETE CASCADE)");
			database.execSQL(builder.toString());

			builder.setLength(0);
			// Deleting a bill cascades to its payments, and deleting a house reaches payments both
			// directly and through its bills.
			builder
				.append("CREATE TABLE Payments ([pId] INTEGER PRIMARY KEY, [pCounterIds] TEXT NOT NULL, " +
					"[pBillId] INTEGER NOT NULL, [pHouseId] INTEGER NOT NULL, [pMonthyear] INTEGER NOT NULL, " +
					"[pDate] TEXT NULL, [pComment] TEXT NULL, [pFine] REAL NOT NULL, [pCorrection] REAL NOT " +
					"NULL, [pPayed] REAL NOT NULL, [pAttachments] TEXT NULL, " +
					"FOREIGN KEY(pBillId) REFERENCES Bills(bId) ON DELETE CASCADE, " +
					"FOREIGN KEY(pHouseId) REFERENCES Houses(hId) ON DELETE CASCADE)");
			database.execSQL(builder.toString());

			builder.setLength(0);
			// aEnabled is the only column with a default, so an insert omitting it stores 0.
			builder
				.append("CREATE TABLE Alarms ([aId] INTEGER PRIMARY KEY, [aEnabled] INTEGER NOT NULL DEFAULT 0, " +
					"[aDays] TEXT NULL, [aTime] TEXT NULL, [aText] TEXT NULL, [aSound] TEXT NULL)");
			database.execSQL(builder.toString());

			builder.setLength(0);
			// Templates are keyed by name, so inserting a second template with an existing name
			// fails on the primary key.
			builder.append("CREATE TABLE EMailTemplates ([etName] TEXT NOT NULL PRIMARY KEY, [etEMail] TEXT NULL, " +
				"[etSubject] TEXT NULL, [etHeader] TEXT NULL, [etFormat] INTEGER NOT NULL, [etCounters] TEXT NULL, " +
				"[etReadings] INTEGER NOT NULL)");
			database.execSQL(builder.toString());

			builder.setLength(0);
			builder.append("CREATE TABLE SMSTemplates ([stName] TEXT NOT NULL PRIMARY KEY, [stPhone] TEXT NULL, " +
				"[stText] TEXT NULL)");
			database.execSQL(builder.toString());

			builder.setLength(0);
			builder.append("CREATE TABLE PrintTemplates ([ptName] TEXT NOT NULL PRIMARY KEY, [ptHeader] TEXT NULL, " +
				"[ptCounters] TEXT NULL, [ptReadings] INTEGER)");
			database.execSQL(builder.toString());

			if (createSampleData) {
				builder.setLength(0);
				// hId is left to SQLite as the INTEGER PRIMARY KEY, so in the fresh table this row
				// gets id 1, marked selected with order 0.
				builder.append("INSERT INTO Houses (hSelected, hName, hOrder) VALUES (1, \"Моя квартира\", 0)");
				database.execSQL(builder.toString());
			}

			database.setTransactionSuccessful();
		}
		catch (final Exception exc) {
			throw new CreateException(exc);
		}
		finally {
			database.endTransaction();
		}
	}
}
