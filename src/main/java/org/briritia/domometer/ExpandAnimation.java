/*
 * Animation that drives a view's layout height upward from zero by rewriting its layout params on
 * each frame.
 */
package org.briritia.domometer;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Grows the view's height towards the target height and lets it wrap its content once finished.
public final class ExpandAnimation extends Animation {

    final View view;
    final int targetHeight;

    public ExpandAnimation(final View view, final int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        // With targetHeight 200, interpolatedTime 0.5 gives 100 px. At exactly 1 the height
        // switches to WRAP_CONTENT, so the final size is the content's own size.
        view.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        // True tells the framework that the view's bounds change during the animation.
        return true;
    }

}
