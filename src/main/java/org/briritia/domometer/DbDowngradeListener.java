package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * OK of the database-downgrade dialog: closes the app.
 */
public class DbDowngradeListener implements DialogInterface.OnClickListener {
	private final BaseActivity activity;

	public DbDowngradeListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
