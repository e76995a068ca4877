/*
 * Click listener bound to one ReadingsHistoryActivity and one PrintJob reading chosen at create; a
 * click passes that pair to ReadingsHistoryActivity.access$000 and ignores the clicked view, so
 * each row needs its own listener.
 */
package org.briritia.domometer;

import android.view.View;

import org.briritia.domometer.model.PrintJob;

final class ReadingsHistoryClickListener implements View.OnClickListener {

    public static View.OnClickListener create(final ReadingsHistoryActivity activity, final PrintJob reading) {
        return new ReadingsHistoryClickListener(activity, reading);
    }

    @Override
    public final void onClick(final View view) {
        ReadingsHistoryActivity.access$000(activity, reading);
    }

    private ReadingsHistoryClickListener(final ReadingsHistoryActivity activity, final PrintJob reading) {
        this.activity = activity;
        this.reading  = reading;
    }

    private final ReadingsHistoryActivity activity;
    private final PrintJob                reading;

}
