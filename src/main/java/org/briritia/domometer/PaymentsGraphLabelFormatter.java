/*
 * Axis label formatter for the payments graph: each request passes the activity and the labels
 * list fixed at create, plus the float axis value, to PaymentsGraphActivity.access$300 and returns
 * its string, while the axis argument goes unused. The list is stored as given, so changes the
 * caller makes to it reach later labels.
 */
package org.briritia.domometer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

final class PaymentsGraphLabelFormatter implements IAxisValueFormatter {

    public static IAxisValueFormatter create(final PaymentsGraphActivity activity, final List labels) {
        return new PaymentsGraphLabelFormatter(activity, labels);
    }

    @Override
    public final String getFormattedValue(final float value, final AxisBase axis) {
        return PaymentsGraphActivity.access$300(activity, labels, value);
    }

    private PaymentsGraphLabelFormatter(final PaymentsGraphActivity activity, final List labels) {
        this.activity = activity;
        this.labels   = labels;
    }

    private final PaymentsGraphActivity activity;
    private final List                  labels;

}
