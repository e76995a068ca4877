/*
 * Stateless singleton implementing e: a casts its argument to Item and returns
 * ExportReadingsActivity.access$100 of it, differing from ExportReadingsMapper only in the
 * accessor it calls.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.Item;

final class ExportReadingsValueMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object item) {
        return ExportReadingsActivity.access$100((Item) item);
    }

    private ExportReadingsValueMapper() {
        // do nothing
    }

    private static final ExportReadingsValueMapper INSTANCE = new ExportReadingsValueMapper();

}
