/*
 * Printing starts only in onPageFinished, so the adapter is made from the fully loaded page. The
 * job takes its name from readings_file_name and uses default print attributes.
 */
package org.briritia.domometer;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Hands the loaded readings page to the system print dialog.
 */
final class PrintPageClient extends WebViewClient {

	private final PrintActivity activity;

	PrintPageClient(PrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Any failure of the print service shows print_error instead of ending the activity.
		try {
			((PrintManager)activity.getSystemService(Context.PRINT_SERVICE))
					.print(activity.getString(R.string.readings_file_name), view.createPrintDocumentAdapter(),
					new PrintAttributes.Builder().build());
		} catch (Exception e) {
			Toast.makeText(activity, R.string.print_error, Toast.LENGTH_SHORT).show();
		}
	}
}
