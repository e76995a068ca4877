/*
 * Click listener that carries a FileActivityBase and one File, both fixed at create time; each
 * click passes that same pair to FileActivityBase.access$100 and ignores the clicked view, so
 * every file entry needs its own listener.
 */
package org.briritia.domometer;

import android.view.View;

import java.io.File;

final class FileActivityFileClickListener implements View.OnClickListener {

    public static View.OnClickListener create(final FileActivityBase activity, final File file) {
        return new FileActivityFileClickListener(activity, file);
    }

    @Override
    public final void onClick(final View v) {
        FileActivityBase.access$100(activity, file);
    }

    private FileActivityFileClickListener(final FileActivityBase activity, final File file) {
        this.activity = activity;
        this.file     = file;
    }

    private final FileActivityBase activity;
    private final File             file;

}
