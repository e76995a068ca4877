/*
 * Base for screens with editable content. Back and home either finish at once or, when there are
 * unsaved changes and promptOnExit is true, ask whether to save. A "yes" goes through
 * UnsavedChangesSaveListener to tryFinish, which finishes only if the overridable canFinish allows
 * it, and a "no" finishes directly. Subclasses report edits with markChanged, which counts them
 * only once trackChanges has been set.
 */
package org.briritia.domometer;

import android.support.v7.app.e;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.briritia.domometer.dialogs.MessageDialogBuilder;
import org.briritia.domometer.lite.R;

public abstract class UnsavedChangesActivity extends e {

    /**
     * Static entry that UnsavedChangesSaveListener uses to reach the private tryFinish.
     */
    static void access$000(final UnsavedChangesActivity activity) {
        activity.tryFinish();
    }

    @Override
    public void onBackPressed() {
        if (promptOnExit && hasUnsavedChanges) {
            ((MessageDialogBuilder) ((MessageDialogBuilder) new MessageDialogBuilder(this).setMessage(getString(R.string.save_changes_confirm)).setTitle(getString(R.string.warning))).setPositiveButton(R.string.yes, new UnsavedChangesSaveListener(this))).setNegativeButton(R.string.no, new UnsavedChangesDiscardListener(this)).show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_save:
                tryFinish();
                break;

            default:
                // do nothing
                break;
        }
        // Handled items still fall through to the superclass, and its return value is what the
        // caller gets.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first: a group is set before its children, and nested groups are walked to any depth.
     */
    protected final void setEnabledRecursive(final View view, final boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setEnabledRecursive(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Returning false keeps the activity open both after Save and after a "yes" in the dialog.
     */
    protected boolean canFinish() {
        return true;
    }

    protected final void markChanged() {
        if (trackChanges) {
            hasUnsavedChanges = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void tryFinish() {
        if (canFinish()) {
            finish();
        }
    }

    private boolean promptOnExit       = true;
    /**
     * Off by default, so markChanged has no effect until same-package code sets it to true.
     */
    boolean trackChanges               = false;
    private boolean hasUnsavedChanges  = false;

}
