// Small stand-in for ActionBarSherlock 4.4 (com.actionbarsherlock.view.ActionMode), written for this
// app, handing on to the Android framework action mode.
package com.actionbarsherlock.view;

public abstract class ActionMode {
	/**
	 * Only setTitle is declared, while the real Sherlock ActionMode also has finish, setSubtitle,
	 * getMenu and more.
	 */
	public abstract void setTitle(CharSequence title);

	public interface Callback {
		boolean onCreateActionMode(ActionMode mode, Menu menu);
		boolean onPrepareActionMode(ActionMode mode, Menu menu);
		boolean onActionItemClicked(ActionMode mode, MenuItem item);
		void onDestroyActionMode(ActionMode mode);
	}

	/** Runs a Callback as a framework action mode callback, standing for the framework mode. */
	public static final class Wrapper extends ActionMode implements android.view.ActionMode.Callback {
		private final ActionMode.Callback callback;
		private android.view.ActionMode mode;

		public Wrapper(ActionMode.Callback callback) {
			this.callback = callback;
		}

		@Override
		public void setTitle(CharSequence title) {
			// Needs onCreateActionMode to have run first, since mode is set there.
			mode.setTitle(title);
		}

		@Override
		public boolean onCreateActionMode(android.view.ActionMode mode, android.view.Menu menu) {
			this.mode = mode;
			return callback.onCreateActionMode(this, new Menu.Wrapper(menu));
		}

		@Override
		public boolean onPrepareActionMode(android.view.ActionMode mode, android.view.Menu menu) {
			return callback.onPrepareActionMode(this, new Menu.Wrapper(menu));
		}

		@Override
		public boolean onActionItemClicked(android.view.ActionMode mode, android.view.MenuItem item) {
			return callback.onActionItemClicked(this, new MenuItem.Wrapper(item));
		}

		@Override
		public void onDestroyActionMode(android.view.ActionMode mode) {
			callback.onDestroyActionMode(this);
		}
	}
}
