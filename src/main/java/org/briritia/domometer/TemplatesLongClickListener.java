/*
 * Long-click listener pairing a TemplatesListActivity with one Template. A long press passes both
 * to TemplatesListActivity.access$200, and the pressed view is ignored.
 */
package org.briritia.domometer;

import android.view.View;

import org.briritia.domometer.model.Template;

final class TemplatesLongClickListener implements View.OnLongClickListener {

    private final TemplatesListActivity activity;
    private final Template template;

    private TemplatesLongClickListener(final TemplatesListActivity activity,
                                       final Template template) {
        this.activity = activity;
        this.template = template;
    }

    public static View.OnLongClickListener create(final TemplatesListActivity activity,
                                                  final Template template) {
        return new TemplatesLongClickListener(activity, template);
    }

    @Override
    public final boolean onLongClick(final View view) {
        // The result is returned as is; on Android, true consumes the long press, so the view's
        // ordinary click listener does not fire afterwards.
        return TemplatesListActivity.access$200(activity, template);
    }

}
