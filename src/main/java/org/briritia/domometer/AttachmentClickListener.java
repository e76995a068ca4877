/*
 * Handles taps on list rows in AttachmentsListActivity by reading the tapped row's item from the
 * adapter and asking the owning activity to open it.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

final class AttachmentClickListener implements AdapterView.OnItemClickListener {

    private final AttachmentsListActivity owner;

    AttachmentClickListener(final AttachmentsListActivity owner) {
        this.owner = owner;
    }

    /**
     * Opens the clicked attachment.
     */
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter item is cast to String, so the adapter must hold String items or this throws
        // ClassCastException.
        owner.openAttachment((String) parent.getItemAtPosition(position));
    }

}
