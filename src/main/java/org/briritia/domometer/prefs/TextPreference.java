/*
 * Edit-text preference that shows its text as the summary, falling back to the summary captured at
 * construction when the text is empty. The dialog is filled from getText. A positive close
 * persists and shows the edited text, and saveText does the same from code. A neutral button is
 * added when a label or a listener is set.
 */
package org.briritia.domometer.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class TextPreference extends EditTextPreference {

	private String defaultSummary = "";
	/**
	 * Both start null, and while both stay null no neutral button is added.
	 */
	private DialogInterface.OnClickListener neutralListener = null;
	private CharSequence neutralLabel = null;

	public TextPreference(Context context) {
		super(context, null);
		captureDefaultSummary();
	}

	public TextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		captureDefaultSummary();
	}

	private void captureDefaultSummary() {
		defaultSummary = (String) getSummary();
	}

	private void updateSummary(String value) {
		if (value == null || value.equals("")) {
			setSummary(defaultSummary);
		} else {
			setSummary(value);
		}
	}

	public final String getPersistedText() {
		return getPersistedString("");
	}

	/**
	 * Calls setText as well as persistString so that getText, which seeds the dialog, matches the
	 * stored value.
	 */
	public final void saveText(String value) {
		persistString(value);
		setText(value);
		updateSummary(value);
	}

	@Override
	protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
		// Moves the cursor to the end of the existing text before the field is placed in the
		// dialog.
		int len = editText.getText().length();
		editText.setSelection(len, len);
		super.onAddEditTextToDialogView(dialogView, editText);
	}

	@Override
	protected View onCreateDialogView() {
		View dialogView = super.onCreateDialogView();
		// Refills the field from getText each time the dialog view is built.
		getEditText().setText(getText());
		return dialogView;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Read after super.onDialogClosed, because the comparison below depends on what the
		// superclass has already done with the text.
		String value = getEditText().getText().toString();
		if (positiveResult && value.equals(getText())) {
			// Stores the edited text and updates the summary only for a positive result that the
			// change listener accepted. Cancel leaves both unchanged.
			persistString(value);
			updateSummary(value);
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// Either part alone is enough to add the button.
		if (neutralLabel != null || neutralListener != null) {
			builder.setNeutralButton(neutralLabel, neutralListener);
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
	}
}
