/*
 * A dialog that asks for a name on a layout chosen by the caller. OK calls OnSaveListener, which
 * reads the name with getTemplateName(), and every button then dismisses the dialog.
 */
package org.briritia.domometer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.briritia.domometer.R;

/**
 * Asks for the name a template is saved under. The layout must hold the views name, btn_ok and
 * btn_cancel.
 */
public class TemplateNameDialog extends Dialog implements View.OnClickListener {

	public interface OnSaveListener {
		void onSave();
	}

	private EditText nameEdit;
	private OnSaveListener listener;

	public TemplateNameDialog(Context context, int layout) {
		super(context);
		setContentView(layout);
		nameEdit = (EditText) findViewById(R.id.name);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setTemplateName(String name) {
		nameEdit.setText(name);
	}

	public String getTemplateName() {
		// Surrounding whitespace is trimmed, so a name of only spaces comes back empty; nothing
		// here checks for that.
		return nameEdit.getText().toString().trim();
	}

	public void setOnSaveListener(OnSaveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok && listener != null) {
			listener.onSave();
		}
		dismiss();
	}
}
