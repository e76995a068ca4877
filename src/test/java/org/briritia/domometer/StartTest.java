package org.briritia.domometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheDashboardAndCountersOpensTheList() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		int[] ids = { R.id.btnCounters, R.id.btnServices, R.id.btnReadings, R.id.btnGraphs,
				R.id.btnOperations, R.id.btnAlarms, R.id.btnBills, R.id.btnHouses };
		for (int id : ids) {
			Button button = (Button) activity.findViewById(id);
			assertTrue(button.isShown());
			assertTrue(button.hasOnClickListeners());
		}
		((Button) activity.findViewById(R.id.btnCounters)).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CountersListActivity.class.getName(), started.getComponent().getClassName());
	}
}
