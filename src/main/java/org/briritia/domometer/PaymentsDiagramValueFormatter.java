/*
 * Chart value formatter bound to one PaymentsDiagramActivity: each call passes only the float
 * value, with that activity, to PaymentsDiagramActivity.access$100 and returns the string. The
 * entry, the data set index and the view port handler have no effect on the label.
 */
package org.briritia.domometer;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class PaymentsDiagramValueFormatter implements IValueFormatter {

    public static IValueFormatter create(final PaymentsDiagramActivity activity) {
        return new PaymentsDiagramValueFormatter(activity);
    }

    @Override
    public final String getFormattedValue(final float value, final Entry entry, final int dataSetIndex,
            final ViewPortHandler viewPortHandler) {
        return PaymentsDiagramActivity.access$100(activity, value);
    }

    private PaymentsDiagramValueFormatter(final PaymentsDiagramActivity activity) {
        this.activity = activity;
    }

    private final PaymentsDiagramActivity activity;

}
