/*
 * Static view helpers for density conversions, for tinting drawables, bitmaps, menu icons and
 * image views, and for two animations. createTintedBitmap builds on getTintedDrawable, and
 * animateVisibility hands its last step to SetVisibilityRunnable. The drawable helpers call
 * mutate() before tinting, so the color filter stays on that one drawable.
 */
package org.briritia.domometer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.briritia.domometer.lite.R;

public final class ViewUtils {

    public static float dpToPx(float dp, final Context context) {
        final float density = context.getResources().getDisplayMetrics().densityDpi;
        // densityDpi is divided by DENSITY_DEFAULT (160): on a 480 dpi screen the factor is 3, so
        // 10 dp becomes 30 px.
        final float factor = density / DisplayMetrics.DENSITY_DEFAULT;
        return dp * factor;
    }

    public static Bitmap createTintedBitmap(final Context context, @DrawableRes final int drawableId,
                                            @ColorRes final int tintId) {
        final Drawable drawable = getTintedDrawable(context, drawableId, tintId);
        final Bitmap bitmap;
        // Bitmap.createBitmap rejects sizes of zero or less, and drawables without an intrinsic
        // size report -1, so those get a 1x1 bitmap instead.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(bitmap);
        // The bounds match the canvas, so the drawable is scaled to fill the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void tintMenuIcons(final Context context, final Menu menu) {
        for (int x = 0, menuSize = menu.size(); x < menuSize; x++) {
            final Drawable drawable = menu.getItem(x).getIcon();
            if (drawable != null) {
                // mutate() gives this icon its own state, so the filter does not recolor other
                // drawables loaded from the same resource; items without an icon are skipped.
                final Drawable mutated = drawable.mutate();
                mutated.setColorFilter(ContextCompat.getColor(context, R.color.colorIcons),
                        PorterDuff.Mode.SRC_ATOP);
                menu.getItem(x).setIcon(mutated);
            }
        }
    }

    public static void animateVisibility(final View view, final int visibility) {
        // The view is made visible first so the fade can be seen in both directions. Showing fades
        // alpha from 0 to 1 and hiding fades from 1 to 0, over 100 ms; the end action then applies
        // the requested visibility.
        view.setVisibility(View.VISIBLE);
        ViewCompat.setAlpha(view, visibility == View.VISIBLE ? 0f : 1f);
        ViewCompat.animate(view).alpha(visibility == View.VISIBLE ? 1f : 0f).setDuration(100).withEndAction(
                SetVisibilityRunnable.create(view, visibility));
    }

    public static void tintImageView(final ImageView imageView) {
        // Wrapping lets the tint list work through DrawableCompat on older platform versions; the
        // color state list picks the tint from the view's state.
        final Drawable drawable = DrawableCompat.wrap(imageView.getDrawable());
        DrawableCompat.setTintList(drawable,
                imageView.getResources().getColorStateList(R.color.imageview_clickable));
        imageView.setImageDrawable(drawable);
    }

    public static float pxToSp(float px, Context context) {
        // scaledDensity includes the user's font scale: with 3.0, 30 px gives 10 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static Drawable getTintedDrawable(final Context context, @DrawableRes final int drawableId,
                                             @ColorRes final int tintId) {
        // SRC_ATOP keeps the drawable's shape and alpha and paints it in the tint color.
        final Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, tintId), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static void collapseAnimated(final View v, final int duration) {
        // Read once before the animation starts, so the view must already be measured; with a
        // height of 0 it only turns GONE at the end.
        final int initialHeight = v.getMeasuredHeight();
        final Animation a = new Animation() {
            @Override
            protected void applyTransformation(final float interpolatedTime,
                                               final Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly: from 300 px, interpolatedTime 0.25 gives 300 - 75 =
                    // 225. At exactly 1 the view is set GONE instead of to height 0, which removes
                    // it from layout.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration);
        v.startAnimation(a);
    }

}
