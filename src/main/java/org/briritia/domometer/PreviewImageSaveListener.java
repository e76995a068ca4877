/*
 * AsyncTaskRunner.ItemListener that ignores the result data and calls
 * PreviewImageActivity.access$000 on its activity when a result arrives.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class PreviewImageSaveListener implements AsyncTaskRunner.ItemListener {

    PreviewImageSaveListener(final PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Object data) {
        PreviewImageActivity.access$000(activity);
    }

    private final PreviewImageActivity activity;

}
