/*
 * Reads the field at click time, so the caller receives in onActivityResult exactly what was in
 * the editor.
 */
package org.briritia.domometer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * OK of the text editor: returns the text as "text" with RESULT_OK.
 */
final class TextEditOkListener implements View.OnClickListener {
	private final TextEditActivity activity;

	TextEditOkListener(TextEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		data.putExtra("text", activity.editText.getText().toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
