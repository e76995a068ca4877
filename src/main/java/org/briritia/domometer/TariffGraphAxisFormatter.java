/*
 * Chart axis formatter bound to one TariffGraphActivity and a list. For each axis value the chart
 * asks about, it returns the label that TariffGraphActivity.access$200 builds from the activity,
 * the list and that value.
 */
package org.briritia.domometer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

final class TariffGraphAxisFormatter implements IAxisValueFormatter {

    private final TariffGraphActivity activity;
    /**
     * Only the reference is stored, so changes made to the list later show up in labels formatted
     * afterwards.
     */
    private final List items;

    private TariffGraphAxisFormatter(final TariffGraphActivity activity, final List items) {
        this.activity = activity;
        this.items = items;
    }

    public static IAxisValueFormatter create(final TariffGraphActivity activity,
                                             final List items) {
        return new TariffGraphAxisFormatter(activity, items);
    }

    @Override
    public final String getFormattedValue(final float value, final AxisBase axis) {
        return TariffGraphActivity.access$200(activity, items, value);
    }

}
