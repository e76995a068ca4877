// Small stand-in for achartengine (series dataset, obfuscated as b.e), written for this app,
// handing on to the Android framework (the chart view draws with android.graphics).
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class e {
	private final List<d> series = new ArrayList<d>();

	public void a(d series) {
		this.series.add(series);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public d getSeriesAt(int index) {
		return series.get(index);
	}
}
