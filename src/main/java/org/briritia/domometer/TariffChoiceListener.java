/*
 * which is the index of the tapped entry. It is stored as selectedIndex before startRender so the
 * new render uses it, and the dialog is dismissed first.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * The tariff chosen in the type dialog becomes the selected one and the graph is drawn again.
 */
final class TariffChoiceListener implements DialogInterface.OnClickListener {

	private final TariffsGraphActivity activity;

	TariffChoiceListener(TariffsGraphActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.selectedIndex = which;
		activity.startRender();
	}
}
