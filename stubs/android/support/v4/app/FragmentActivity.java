// Small stand-in for the Android support library v4 (android.support.v4.app.FragmentActivity),
// written for this app, handing on to the Android framework fragments (android.app).
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		// Gives the framework manager, whereas the real method returns the support
		// FragmentManager.
		return getFragmentManager();
	}
}
