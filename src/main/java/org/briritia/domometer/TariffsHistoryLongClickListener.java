package org.briritia.domometer;

import android.view.View;

/**
 * Long-click listener pairing a TariffsHistoryActivity with one HistoryListener. A long click
 * passes both to TariffsHistoryActivity.access$100, and the pressed view itself is not used.
 */
final class TariffsHistoryLongClickListener implements View.OnLongClickListener {

    private final TariffsHistoryActivity activity;
    private final TariffsHistoryActivity.HistoryListener listener;

    private TariffsHistoryLongClickListener(final TariffsHistoryActivity activity,
                                            final TariffsHistoryActivity.HistoryListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static View.OnLongClickListener create(final TariffsHistoryActivity activity,
                                                  final TariffsHistoryActivity.HistoryListener listener) {
        return new TariffsHistoryLongClickListener(activity, listener);
    }

    @Override
    public final boolean onLongClick(final View view) {
        // The boolean from access$100 is returned unchanged; on Android, true marks the long click
        // as consumed, so no ordinary click is delivered after it.
        return TariffsHistoryActivity.access$100(activity, listener);
    }

}
