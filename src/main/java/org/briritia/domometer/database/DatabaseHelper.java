/*
 * Opens one SQLite file at a fixed path under a lock, creating it or migrating it to schema
 * version 13, and offers subclasses static helpers that read Cursor columns by name and store
 * lists as JSON text. openWithBackup takes the lock, opens or creates the file and enables foreign
 * keys. When the stored version differs, it can copy the file aside and then runs onCreate,
 * upgrade or downgrade in one transaction. Subclasses supply those hooks and share the database
 * field; close drops the connection and releases the lock, so each open needs a matching close on
 * the same thread.
 */
package org.briritia.domometer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.briritia.domometer.core.FileUtils;
import org.briritia.domometer.database.exception.CreateException;
import org.briritia.domometer.database.exception.DatabaseException;
import org.briritia.domometer.database.exception.DowngradeException;
import org.briritia.domometer.database.exception.UpgradeException;
import org.briritia.domometer.database.exception.WrapperException;

public abstract class DatabaseHelper {

	private static final String LOG_TAG = DatabaseHelper.class.getSimpleName();

	private String path = null;
	private int version = 0;

	protected SQLiteDatabase database = null;
	/**
	 * Locked in openWithBackup and unlocked only in close; a ReentrantLock can be unlocked only by
	 * the thread that locked it.
	 */
	private Lock lock = new ReentrantLock();

	/**
	 * Enums are stored as ordinals: column value 2 maps to the third declared constant. Reordering
	 * constants changes what existing rows mean, and an ordinal past the last constant throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static <E extends Enum<E>> E getEnum(final Cursor cursor, final String field,
	                                               final Class<E> enumType) {
		final int ordinal = cursor.getInt(cursor.getColumnIndex(field));
		return enumType.getEnumConstants()[ordinal];
	}

	/**
	 * For example, [3, 7] becomes "[3,7]" and an empty list becomes "[]", the format the
	 * get...List readers parse back.
	 */
	protected static String longListToJson(final List<Long> list) {
		final JSONArray array = new JSONArray();
		for (final long value : list) {
			array.put(value);
		}
		return array.toString();
	}

	protected static boolean getBoolean(final Cursor cursor, final String field) {
		return getInt(cursor, field) == 1;
	}

	protected static int getInt(final Cursor cursor, final String field) {
		return cursor.getInt(cursor.getColumnIndex(field));
	}

	protected static String intListToJson(final List<Integer> list) {
		final JSONArray array = new JSONArray();
		for (final int value : list) {
			array.put(value);
		}
		return array.toString();
	}

	protected static long getLong(final Cursor cursor, final String field) {
		return cursor.getLong(cursor.getColumnIndex(field));
	}

	protected static String stringListToJson(final List<String> list) {
		final JSONArray array = new JSONArray();
		for (final String value : list) {
			array.put(value);
		}
		return array.toString();
	}

	protected static double getDouble(final Cursor cursor, final String field) {
		return cursor.getDouble(cursor.getColumnIndex(field));
	}

	protected static String getString(final Cursor cursor, final String field) {
		return cursor.getString(cursor.getColumnIndex(field));
	}

	/**
	 * Parse failures are swallowed and elements read before the failure are kept: "[1,\"x\"]"
	 * yields [1], and unparseable text yields an empty list. getIntList and getStringList behave
	 * the same way.
	 */
	protected static ArrayList<Long> getLongList(final Cursor cursor, final String field) {
		final ArrayList<Long> list = new ArrayList<>();
		try {
			final String json = getString(cursor, field);
			final JSONArray array = new JSONArray(json);
			//noinspection ForLoopReplaceableByForEach
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getLong(i));
			}
		} catch (Exception ignored) { }
		return list;
	}

	protected static ArrayList<Integer> getIntList(final Cursor cursor, final String field) {
		final ArrayList<Integer> list = new ArrayList<>();
		try {
			final String json = getString(cursor, field);
			final JSONArray array = new JSONArray(json);
			//noinspection ForLoopReplaceableByForEach
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getInt(i));
			}
		} catch (Exception ignored) { }
		return list;
	}

	protected static ArrayList<String> getStringList(final Cursor cursor, final String field) {
		final ArrayList<String> list = new ArrayList<>();
		try {
			final String json = getString(cursor, field);
			final JSONArray array = new JSONArray(json);
			//noinspection ForLoopReplaceableByForEach
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (Exception ignored) { }
		return list;
	}

	/**
	 * The target version is fixed at 13; raising it makes the next open run upgrade with the
	 * stored version.
	 */
	public DatabaseHelper(final String path) {
		this.path = path;
		version = 13;
	}

	public final void open() {
		openWithBackup(true);
	}

	/**
	 * Runs inside the migration transaction after database is opened; throwing rolls back and
	 * leaves the stored version unchanged.
	 */
	protected abstract void upgrade(final int oldVersion) throws UpgradeException;

	protected abstract void downgrade(final int currentVersion, final int newVersion) throws DowngradeException;

	protected abstract void onCreate(final SQLiteDatabase database) throws CreateException;

	/**
	 * Open database under the lock (released by {@link #close()}): if a database file doesn't exist, then create
	 * a new database file with all tables; if the stored version differs from {@link DatabaseHelper#version},
	 * then optionally back up the file and create, upgrade or downgrade the database
	 */
	@SneakyThrows
	public final void openWithBackup(final boolean backup) {
		lock.lock();

		if (database != null && database.isOpen() && !database.isReadOnly()) {
			return;
		}

		final File file = new File(path);

		if (file.exists()) {
			try {
				// database storage path already exists, try to open a database

				database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
				database.execSQL("PRAGMA foreign_keys=ON;");

				final int oldVersion = database.getVersion();
				if (oldVersion != version) {
					if (backup) {
						// Example: app.db is copied to app.db-old before any migration step
						// touches the file.
						final File oldFile = new File(path + "-old");
						FileUtils.copyFile(file, oldFile);
					}

					database.beginTransaction();
					try {
						if (oldVersion == 0) {
							// empty database has been opened, let's initialize it
							onCreate(database);
						} else if (oldVersion < version) {
							// upgrade database from an old file version
							upgrade(oldVersion);
						} else {
							// oldVersion > version - a database file from a newer app version opened
							downgrade(oldVersion, version);
						}

						// The version commits together with the hook's changes. If a hook throws,
						// endTransaction rolls both back, so the next open retries the same
						// migration; stored 11 calls upgrade(11), stored 14 calls downgrade(14,
						// 13).
						database.setVersion(version);
						database.setTransactionSuccessful();

					} catch (final Exception exc) {
						exc.getMessage();
						throw exc;
					} finally {
						database.endTransaction();
					}
				}
			} catch (final DatabaseException exc) {
				if (database != null) {
					database.close();
				}
				database = null;
				throw exc;
			} catch (final Exception exc) {
				if (database != null) {
					database.close();
				}
				database = null;
				throw new WrapperException(exc);
			}
		} else {
			// there is no database file yet, so let's create its directory and a new database
			try {
				final File directory = new File(file.getParent());
				directory.mkdirs();

				database = SQLiteDatabase.openOrCreateDatabase(file, null);
				database.execSQL("PRAGMA foreign_keys=ON;");

				// No helper transaction wraps this, and the version is written only after onCreate
				// succeeds. If onCreate fails, the file stays at version 0 and the next open calls
				// onCreate again inside a transaction.
				onCreate(database);
				database.setVersion(version);
			} catch (final DatabaseException exc) {
				if (database != null) {
					database.close();
				}
				database = null;
				throw exc;
			} catch (final Exception exc) {
				if (database != null) {
					database.close();
				}
				database = null;
				throw new WrapperException(exc);
			}
		}
	}

	public final void close() {
		if (database != null) {
			database.close();
			database = null;
		}
		lock.unlock();
	}
}
