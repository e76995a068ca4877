package org.briritia.domometer.list;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Implementation of {@link ItemTouchHelper.Callback}
 */
public final class ReorderCallback extends ItemTouchHelper.Callback {

	private final ItemActions listener;

	public ReorderCallback(final ItemActions listener) {
		this.listener = listener;
	}

	@Override
	public boolean c() {
		return false;
	}

	@Override
	public final boolean d() {
		return false;
	}

	@Override
	public final void a(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
		// The holder must implement SeparatorControl, or the cast below throws.
		super.a(recyclerView, viewHolder);

		// Hide top/bottom separators of the dragging item
		((SeparatorControl) viewHolder).hideSeparators();
	}

	@Override
	public int a() {
		// movement flags: drag up and down, no swipe
		return 196611;
	}

	/*
	 * Whenever an item leaves the idle state, its separators are shown again
	 */
	@Override
	public void a(final RecyclerView.ViewHolder viewHolder, final int actionState) {
		if (actionState != 0) {
			// Show top/bottom separators for dragging item
			((SeparatorControl) viewHolder).showSeparators();
		}
		super.a(viewHolder, actionState);
	}

	/*
	 * Whenever the user moves an element on the view we want to notify the underlying datasource about the change,
	 * therefore whenever such event happens we forward a callback to the adapter
	 */
	@Override
	public boolean a(final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
		// Every move is accepted. Positions are read from the holders at the moment of the move.
		listener.moveItem(source.d(), target.d());
		return true;
	}

	/*
	 * The item is removed from the underlying datasource
	 */
	@Override
	public void a(final RecyclerView.ViewHolder viewHolder) {
		listener.removeItem(viewHolder.d());
	}
}
