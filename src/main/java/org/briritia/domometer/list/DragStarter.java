/*
 * Callback through which an item's handle asks for a drag of its view holder.
 */
package org.briritia.domometer.list;

import android.support.v7.widget.RecyclerView;

public interface DragStarter {

	void startDrag(RecyclerView.ViewHolder viewHolder);
}
