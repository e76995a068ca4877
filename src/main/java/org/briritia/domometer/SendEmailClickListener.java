/*
 * Click listener made through create() for one SendEmailActivity. Any click calls
 * SendEmailActivity.access$300 with that activity, and the clicked view is not used.
 */
package org.briritia.domometer;

import android.view.View;

final class SendEmailClickListener implements View.OnClickListener {

    private final SendEmailActivity activity;

    private SendEmailClickListener(final SendEmailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final SendEmailActivity activity) {
        return new SendEmailClickListener(activity);
    }

    @Override
    public final void onClick(final View view) {
        SendEmailActivity.access$300(activity);
    }

}
