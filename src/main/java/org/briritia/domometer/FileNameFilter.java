/*
 * FilenameFilter whose accept passes the directory and the name unchanged to
 * FileActivityBase.access$200 and returns its answer; it holds no state, so it is shared as one
 * INSTANCE.
 */
package org.briritia.domometer;

import java.io.File;
import java.io.FilenameFilter;

final class FileNameFilter implements FilenameFilter {

    public static FilenameFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean accept(final File dir, final String name) {
        return FileActivityBase.access$200(dir, name);
    }

    private FileNameFilter() {
        // do nothing
    }

    private static final FileNameFilter INSTANCE = new FileNameFilter();

}
