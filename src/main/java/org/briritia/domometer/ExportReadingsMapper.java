/*
 * Stateless singleton implementing e: a casts its argument to Item and returns
 * ExportReadingsActivity.access$000 applied to it.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.Item;

final class ExportReadingsMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object item) {
        return ExportReadingsActivity.access$000((Item) item);
    }

    private ExportReadingsMapper() {
        // do nothing
    }

    private static final ExportReadingsMapper INSTANCE = new ExportReadingsMapper();

}
