// Small stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.view.MenuInflater), written for
// this app, handing on to the Android framework inflater.
package com.actionbarsherlock.view;

public class MenuInflater {
	private final android.view.MenuInflater inflater;

	public MenuInflater(android.view.MenuInflater inflater) {
		this.inflater = inflater;
	}

	public void inflate(int menuRes, Menu menu) {
		// A Menu other than Menu.Wrapper throws ClassCastException here.
		inflater.inflate(menuRes, ((Menu.Wrapper) menu).menu);
	}
}
