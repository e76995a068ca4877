/*
 * A single-field editor started for a result. The title extra is applied only when present, and
 * the text extra fills the field. OK goes through TextEditOkListener, while Cancel goes through
 * SelectCancelListener, which returns RESULT_CANCELED.
 */
package org.briritia.domometer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Edits the "text" extra under the "title" extra; OK returns the text as "text" with RESULT_OK.
 */
public class TextEditActivity extends Activity {

	/**
	 * Package-visible so that TextEditOkListener can read the edited text.
	 */
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_edit_layout);

		if (getIntent().hasExtra("title")) {
			setTitle(getIntent().getStringExtra("title"));
		}

		editText = (EditText) findViewById(R.id.text_edit_text);
		editText.setText(getIntent().getStringExtra("text"));

		findViewById(R.id.text_edit_ok).setOnClickListener(new TextEditOkListener(this));
		findViewById(R.id.text_edit_cancel).setOnClickListener(new SelectCancelListener(this));
	}
}
