/*
 * A LinearLayout that implements Checkable, so list choice modes can mark it and its drawables can
 * react to state_checked.
 */
package org.briritia.domometer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLayout extends LinearLayout implements Checkable {
    private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
    private boolean checked = false;
    
    public CheckableLayout (Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
    
    @Override
    protected int[] onCreateDrawableState(int extraSpace){
        // One extra slot is requested so that state_checked fits when merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()){
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Rebuilds the drawable state so the change shows at once.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
        
    }

}
