/*
 * Runnable that, when run, applies to a view a visibility value captured at creation.
 * ViewUtils.animateVisibility uses it as the end action that sets the final state after the fade.
 */
package org.briritia.domometer;

import android.view.View;

final class SetVisibilityRunnable implements Runnable {

    private final View view;
    private final int visibility;

    private SetVisibilityRunnable(final View view, final int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    public static Runnable create(final View view, final int visibility) {
        return new SetVisibilityRunnable(view, visibility);
    }

    @Override
    public final void run() {
        view.setVisibility(visibility);
    }

}
