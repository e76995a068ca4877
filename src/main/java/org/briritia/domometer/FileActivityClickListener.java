/*
 * Click listener bound to one FileActivityBase; any click, whichever view it comes from, calls
 * FileActivityBase.access$000 on that activity.
 */
package org.briritia.domometer;

import android.view.View;

final class FileActivityClickListener implements View.OnClickListener {

    public static View.OnClickListener create(final FileActivityBase activity) {
        return new FileActivityClickListener(activity);
    }

    @Override
    public final void onClick(final View v) {
        FileActivityBase.access$000(activity);
    }

    private FileActivityClickListener(final FileActivityBase activity) {
        this.activity = activity;
    }

    private final FileActivityBase activity;

}
