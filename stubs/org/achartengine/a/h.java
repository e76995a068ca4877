// Small stand-in for achartengine (point style enum, obfuscated as a.h), written for this app,
// handing on to the Android framework (the chart view draws with android.graphics).
package org.achartengine.a;

public enum h {
	POINT
}
