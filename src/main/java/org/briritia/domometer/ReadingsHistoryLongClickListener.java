/*
 * Long-click listener bound to one ReadingsHistoryActivity and one PrintJob reading; a long click
 * returns whatever ReadingsHistoryActivity.access$100 returns for that pair, so that boolean
 * decides whether Android treats the long click as consumed.
 */
package org.briritia.domometer;

import android.view.View;

import org.briritia.domometer.model.PrintJob;

final class ReadingsHistoryLongClickListener implements View.OnLongClickListener {

    public static View.OnLongClickListener create(final ReadingsHistoryActivity activity, final PrintJob reading) {
        return new ReadingsHistoryLongClickListener(activity, reading);
    }

    @Override
    public final boolean onLongClick(final View view) {
        return ReadingsHistoryActivity.access$100(activity, reading);
    }

    private ReadingsHistoryLongClickListener(final ReadingsHistoryActivity activity, final PrintJob reading) {
        this.activity = activity;
        this.reading  = reading;
    }

    private final ReadingsHistoryActivity activity;
    private final PrintJob                reading;

}
