/*
 * Click listener pairing a TariffsHistoryActivity with one of its HistoryListener objects. A click
 * on the attached view hands both to TariffsHistoryActivity.access$000, and the clicked view is
 * ignored.
 */
package org.briritia.domometer;

import android.view.View;

final class TariffsHistoryClickListener implements View.OnClickListener {

    private final TariffsHistoryActivity activity;
    /**
     * Fixed at creation, so each listener instance stays tied to the HistoryListener it was built
     * with, whichever view it is attached to.
     */
    private final TariffsHistoryActivity.HistoryListener listener;

    private TariffsHistoryClickListener(final TariffsHistoryActivity activity,
                                        final TariffsHistoryActivity.HistoryListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static View.OnClickListener create(final TariffsHistoryActivity activity,
                                              final TariffsHistoryActivity.HistoryListener listener) {
        return new TariffsHistoryClickListener(activity, listener);
    }

    @Override
    public final void onClick(final View view) {
        TariffsHistoryActivity.access$000(activity, listener);
    }

}
