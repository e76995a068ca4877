/*
 * Starts the main activity under Robolectric with external storage reported as mounted. It then
 * prints the action bar title and walks the window's view tree depth-first, printing the label of
 * every visible button so the launcher screen can be checked from the console.
 */
package org.briritia.domometer;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: runs the launcher screen in Robolectric and prints what it shows.
 * mvn -B -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() {
		// Without a mounted card the activity shows its refusal dialog and wires no buttons.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		System.out.println("Title: " + activity.getActionBar().getTitle());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A Button is not a ViewGroup, so a hidden button is skipped rather than searched.
		if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
			System.out.println("Button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
