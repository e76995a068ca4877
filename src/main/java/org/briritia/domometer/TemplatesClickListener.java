/*
 * Click listener pairing a TemplatesListActivity with one Template. Clicking the attached view
 * calls TemplatesListActivity.access$100 with both, and the view is not used.
 */
package org.briritia.domometer;

import android.view.View;

import org.briritia.domometer.model.Template;

final class TemplatesClickListener implements View.OnClickListener {

    private final TemplatesListActivity activity;
    /**
     * Captured when the listener is created, so a listener attached to a row keeps acting on that
     * template until it is replaced.
     */
    private final Template template;

    private TemplatesClickListener(final TemplatesListActivity activity, final Template template) {
        this.activity = activity;
        this.template = template;
    }

    public static View.OnClickListener create(final TemplatesListActivity activity,
                                              final Template template) {
        return new TemplatesClickListener(activity, template);
    }

    @Override
    public final void onClick(final View view) {
        TemplatesListActivity.access$100(activity, template);
    }

}
