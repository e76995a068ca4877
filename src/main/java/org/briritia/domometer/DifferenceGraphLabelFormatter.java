/*
 * Builds axis labels for the difference graph: each request passes the activity and the labels
 * list fixed by create, plus the float axis value, to DifferenceGraphActivity.access$100 and
 * returns its string, while the axis argument goes unused. The list is stored as passed, so later
 * changes the caller makes to it reach later labels.
 */
package org.briritia.domometer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

final class DifferenceGraphLabelFormatter implements IAxisValueFormatter {

    public static IAxisValueFormatter create(final DifferenceGraphActivity activity, final List labels) {
        return new DifferenceGraphLabelFormatter(activity, labels);
    }

    @Override
    public final String getFormattedValue(final float value, final AxisBase axis) {
        return DifferenceGraphActivity.access$100(activity, labels, value);
    }

    private DifferenceGraphLabelFormatter(final DifferenceGraphActivity activity, final List labels) {
        this.activity = activity;
        this.labels   = labels;
    }

    private final DifferenceGraphActivity activity;
    private final List                    labels;

}
