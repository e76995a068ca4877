package org.briritia.domometer.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.briritia.domometer.lite.R;

/**
 * An item drag and drop enabled {@link RecyclerView.Adapter}
 *
 * @param <T> the exact model object class
 */
public class ReorderAdapter<T> extends RecyclerView.Adapter implements ItemActions {

	private static final String TAG = ReorderAdapter.class.getSimpleName();
	// the items backing dataset
	public final ArrayList<T> items = new ArrayList<>();
	// the views binder
	private ItemBinder<T> binder = null;
	// the parent RecyclerView
	private RecyclerView recyclerView = null;

	// types
	public interface ItemBinder<T> {
		// binds a dataset element to its view
		void bindView(View v, T obj);

		/**
		 * The returned value is inflated as a layout resource in a(ViewGroup, int), so it must be
		 * a layout id.
		 */
		int getItemType(T obj);

	}

	private final ItemTouchHelper itemTouchHelper;
	DragStarter dragStarter;

	// constructors
	public ReorderAdapter(final RecyclerView recyclerView, final ItemBinder<T> binder) {
		// save the view binder
		this.binder = binder;
		// adjust the views display
		this.recyclerView = recyclerView;
		// The adapter installs itself and a vertical LinearLayoutManager on the given list. Any
		// layout manager set earlier is replaced.
		this.recyclerView.setHasFixedSize(true);
		this.recyclerView.setAdapter(this);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		// setup the drag management
		this.itemTouchHelper = new ItemTouchHelper(new ReorderCallback(this));
		this.itemTouchHelper.a(recyclerView);
		// HandleTouchListener starts drags through this field, not through the touch helper
		// directly.
		dragStarter = itemTouchHelper::b;
	}

	@Override
	public final int a() {
		return items.size();
	}

	@Override
	public final RecyclerView.ViewHolder a(final ViewGroup parent, final int viewType) {
		// create the view holder
		final View view = LayoutInflater.from(parent.getContext())
			.inflate(viewType, parent, false);
		final SeparatorViewHolder viewHolder = new SeparatorViewHolder(view);
		// configure the holder (mainly touch management)
		final View handle = view.findViewById(R.id.handler);
		if (handle != null) {
			handle.setOnTouchListener(HandleTouchListener.create(this, viewHolder));
		}
		// Setting these listeners makes the row clickable and long-clickable, but nothing happens
		// on a click.
		view.setOnClickListener(EmptyClickListener.getInstance());
		view.setOnLongClickListener(EmptyLongClickListener.getInstance());
		// ok, done
		return viewHolder;
	}

	@Override
	public final void a(final RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because a(ViewGroup, int) is the only place holders are created, and it
		// always builds a SeparatorViewHolder.
		final SeparatorViewHolder viewHolder = (SeparatorViewHolder) holder;
		// configure the view
		binder.bindView(viewHolder.a, items.get(position));
	}

	/**
	 * Copies the elements into the adapter's own list. Passing this.items itself leaves the list
	 * empty, because it is cleared before the copy.
	 */
	public final void setItems(final Collection<T> items) {
		this.items.clear();
		this.items.addAll(items);
		d();
	}

	@Override
	public final void removeItem(final int position) {
		items.remove(position);
		c(position);
	}

	@Override
	public final void moveItem(final int firstIndex, final int secondIndex) {
		// Swaps the two entries rather than shifting the ones between them. Only adjacent indices
		// give the same result as a move.
		Collections.swap(items, firstIndex, secondIndex);
		a(firstIndex, secondIndex);
	}

	@Override
	public final int b(final int position) {
		return binder.getItemType(items.get(position));
	}
}
