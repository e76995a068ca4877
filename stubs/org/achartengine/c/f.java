// Small stand-in for achartengine (series renderer, obfuscated as c.f), written for this app,
// handing on to the Android framework (the chart view draws with android.graphics). It only keeps
// the settings it is given.
package org.achartengine.c;

public class f {
	public int color = 0xFF0000FF;
	public org.achartengine.a.h pointStyle;
	public boolean q;
	public boolean u;

	public void a(int color) {
		this.color = color;
	}

	public void a(org.achartengine.a.h pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void q() {
		q = true;
	}

	public void u() {
		u = true;
	}
}
