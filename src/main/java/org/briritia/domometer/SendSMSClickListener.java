/*
 * Click listener made through create() for one SendSMSActivity. Each click calls the static
 * SendSMSActivity.send with that activity, whichever view was clicked.
 */
package org.briritia.domometer;

import android.view.View;

final class SendSMSClickListener implements View.OnClickListener {

    private final SendSMSActivity activity;

    private SendSMSClickListener(final SendSMSActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final SendSMSActivity activity) {
        return new SendSMSClickListener(activity);
    }

    @Override
    public final void onClick(final View view) {
        SendSMSActivity.send(activity);
    }

}
