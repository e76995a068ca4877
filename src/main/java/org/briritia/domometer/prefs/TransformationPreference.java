/*
 * Holds a multiplication factor and offers two ways to edit it. In mode 0 a transformation dialog
 * takes a freely entered factor; in mode 1 a single-choice list is drawn from the heat
 * transformation resources. The summary follows the mode, and in mode 1 a factor missing from the
 * list is reset to 1. Dialog results come back through listener classes that receive this
 * preference.
 */
package org.briritia.domometer.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import org.briritia.domometer.R;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.dialogs.TransformationDialog;

public class TransformationPreference extends Preference {

	double factor = 1;
	// 0: factor entered freely, 1: factor chosen from the heat transformation list
	private int mode = 0;

	public TransformationPreference(Context context) {
		super(context, null);
	}

	public TransformationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void updateSummary() {
		if (mode == 0) {
			// A factor of exactly 1 is shown as not in use rather than as a number.
			if (factor == 1) {
				setSummary(R.string.transform_not_using);
			} else {
				setSummary(Helpers.formatNumber(factor));
			}
		} else if (mode == 1) {
			String[] values = getContext().getResources().getStringArray(
					R.array.listHeatTransformationValues);
			for (int i = 0; i < values.length; i++) {
				// Entries are compared as parsed doubles, so a listed "1.0" matches a factor of 1.
				if (factor == Double.parseDouble(values[i])) {
					setSummary(getContext().getResources()
							.getStringArray(
									R.array.listHeatTransformationStrings)[i]);
					return;
				}
			}
			// A factor not in the list is replaced with 1 through setFactor, which runs
			// updateSummary again to show the label of the entry for 1.
			setFactor(1);
		}
	}

	public final double getFactor() {
		return factor;
	}

	public final void setFactor(double factor) {
		this.factor = factor;
		updateSummary();
	}

	/**
	 * Switching mode reruns updateSummary, so moving to mode 1 can reset the factor to 1.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		updateSummary();
	}

	@Override
	protected void onClick() {
		if (mode == 0) {
			TransformationDialog dialog = new TransformationDialog(getContext());
			dialog.setFactor(factor);
			dialog.setOnAcceptListener(new TransformationDialogListener(this, dialog));
			dialog.setOnNeutralListener(new TransformationNeutralListener(this));
			dialog.show();
		} else if (mode == 1) {
			String[] values = getContext().getResources().getStringArray(
					R.array.listHeatTransformationValues);
			// Preselects the first entry when the factor isn't listed.
			int index = 0;
			for (int i = 0; i < values.length; i++) {
				if (Double.parseDouble(values[i]) == factor) {
					index = i;
					break;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// Labels and values come from parallel arrays, so a chosen index lines up with values;
			// the listener receives the value strings together with this preference.
			builder.setTitle(getTitle()).setSingleChoiceItems(
					R.array.listHeatTransformationStrings, index,
					new TransformationChoiceListener(this, values));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
