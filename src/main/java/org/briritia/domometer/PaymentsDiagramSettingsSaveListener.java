/*
 * AsyncTaskRunner.ItemListener that, when a result arrives, ignores the result object and calls
 * PaymentsDiagramSettingsActivity.access$000 on its activity.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class PaymentsDiagramSettingsSaveListener implements AsyncTaskRunner.ItemListener {

    PaymentsDiagramSettingsSaveListener(final PaymentsDiagramSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Object data) {
        PaymentsDiagramSettingsActivity.access$000(activity);
    }

    private final PaymentsDiagramSettingsActivity activity;

}
