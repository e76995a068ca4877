/*
 * Singleton that casts each incoming object to Long and returns LongConverter.toJavaValue of it.
 */
package org.briritia.domometer.database;

import com.a.a.a.e;

final class LongMapper implements e {

	private static final LongMapper INSTANCE = new LongMapper();

	private LongMapper() { }

	public static e getInstance() {
		return INSTANCE;
	}

	@Override
	public Object a(final Object databaseValue) {
		return LongConverter.toJavaValue((Long) databaseValue);
	}
}
