/*
 * Stateless singleton axis formatter. Each label is what the static TariffGraphActivity.access$100
 * returns for the axis value alone, so the axis argument plays no part and labels never depend on
 * activity state.
 */
package org.briritia.domometer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

final class TariffGraphAxisLabelFormatter implements IAxisValueFormatter {

    private TariffGraphAxisLabelFormatter() {
    }

    private static final TariffGraphAxisLabelFormatter INSTANCE =
            new TariffGraphAxisLabelFormatter();

    public static IAxisValueFormatter getInstance() {
        return INSTANCE;
    }

    @Override
    public final String getFormattedValue(final float value, final AxisBase axis) {
        return TariffGraphActivity.access$100(value);
    }

}
