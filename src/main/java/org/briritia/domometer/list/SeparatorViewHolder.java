/*
 * View holder whose two methods look up the separatorTop and separatorBottom views and hide or
 * show them, skipping either when it is not found. Hiding uses GONE, so hidden separators take no
 * layout space. ReorderCallback casts its holders to SeparatorControl to call these methods.
 */
package org.briritia.domometer.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.briritia.domometer.lite.R;

/**
 * An instance of a separator controllable {@link RecyclerView.ViewHolder}
 */
public final class SeparatorViewHolder extends RecyclerView.ViewHolder implements SeparatorControl {

	public SeparatorViewHolder(final View itemView) {
		super(itemView);
	}

	@Override
	public void hideSeparators() {
		final View topSeparator = a.findViewById(R.id.separatorTop);
		final View separatorBottom = a.findViewById(R.id.separatorBottom);
		if (topSeparator != null) {
			topSeparator.setVisibility(View.GONE);
		}
		if (separatorBottom != null) {
			separatorBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void showSeparators() {
		final View topSeparator = a.findViewById(R.id.separatorTop);
		final View separatorBottom = a.findViewById(R.id.separatorBottom);
		if (topSeparator != null) {
			topSeparator.setVisibility(View.VISIBLE);
		}
		if (separatorBottom != null) {
			separatorBottom.setVisibility(View.VISIBLE);
		}
	}
}
