/*
 * Base class for the journal's pages. onCreateView inflates journal_page and keeps its row
 * container, onViewCreated fills the container once, and refresh clears it and refills it through
 * the subclass's addRows. Subclasses only supply addRows, and refresh can be called at any time,
 * by the pager when a page is selected or from outside.
 */
package org.briritia.domometer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A page of the journal: rows drawn from the month that Maintenance has loaded.
 */
public abstract class JournalFragment extends Fragment {
	private LinearLayout rows = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.journal_page, container, false);
		rows = (LinearLayout) view.findViewById(R.id.journal_rows);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refresh();
	}

	/**
	 * Redraws the rows. Before the page's view exists there is nothing to redraw: it is drawn
	 * when created.
	 */
	public final void refresh() {
		if (rows != null) {
			rows.removeAllViews();
			addRows(getActivity().getLayoutInflater(), rows);
		}
	}

	/**
	 * Gets the hosting activity's inflater and a container that is already empty, so
	 * implementations only append rows.
	 */
	abstract void addRows(LayoutInflater inflater, LinearLayout rows);
}
