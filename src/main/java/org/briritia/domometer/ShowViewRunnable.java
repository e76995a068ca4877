/*
 * Runnable that, when run, makes the captured view VISIBLE. The visibility field is fixed to
 * View.VISIBLE in the constructor, so create() takes only the view.
 */
package org.briritia.domometer;

import android.view.View;

final class ShowViewRunnable implements Runnable {

    private final View view;
    private final int visibility;

    private ShowViewRunnable(final View view) {
        this.view = view;
        visibility = View.VISIBLE;
    }

    public static Runnable create(final View view) {
        return new ShowViewRunnable(view);
    }

    @Override
    public final void run() {
        view.setVisibility(visibility);
    }

}
