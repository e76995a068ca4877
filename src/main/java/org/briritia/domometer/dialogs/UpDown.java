/*
 * Implements a stepper control as a LinearLayout holding a decrease button, a text display and an
 * increase button, which moves through a list of arbitrary values. populate or setValues supplies
 * the list; next and previous move index, optionally wrapping around, then show the current
 * value's toString and notify the single value-changed listener. setValue jumps to a value already
 * in the list. A tap steps once, while a long press steps and then auto-repeats through handler,
 * driven by the held flag that both buttons and their touch listeners share. Values must be
 * supplied before any step or getValue call, because those read values.get(index).
 */
package org.briritia.domometer.dialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpDown extends LinearLayout {
	/**
	 * Created in the constructor, so it posts the repeat runnables to the thread that built the
	 * view.
	 */
	Handler handler;
	/**
	 * Shared by both buttons. It is set on touch down and on long press and cleared on release or
	 * cancel; a repeat runnable that finds it false stops posting itself.
	 */
	boolean held;
	/**
	 * True only while a long press is repeating; every release or cancel clears it.
	 */
	boolean autoRepeat;
	/**
	 * Time between steps once auto-repeat has begun.
	 */
	private final long repeatDelay = 50;
	/**
	 * Position in values of the shown value; it starts at 0.
	 */
	private int index;
	private Button upButton;
	private Button downButton;
	private TextView display;
	private View.OnClickListener valueChangedListener;
	private List values;
	/**
	 * When true, next after the last value goes to the first and previous before the first goes to
	 * the last. It is false until populate sets it, and setValues always passes false.
	 */
	private boolean wrapAround;
	
	public UpDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		wrapAround = false;
		
		handler = new Handler();
		held = false;
		autoRepeat = false;
		values = new ArrayList();
		
        // Reads this control's own layout_width and layout_height from the XML attributes.
        int[] systemAttrs = 
        	new int[] { android.R.attr.layout_width, android.R.attr.layout_height };
        TypedArray a = context.obtainStyledAttributes(attrs, systemAttrs);
        // A positive size is split into thirds for the three children; any other value, including
        // the -1 default and match_parent or wrap_content, is passed to each child unchanged.
        final int innerWidth = a.getLayoutDimension(0, -1);
        final int innerHeight = a.getLayoutDimension(1, -1);
        a.recycle();
		
		// Decrease button
	    downButton = new Button(context);
		downButton.setTextSize(50);
		// From Honeycomb on, the button shows an arrow glyph on a transparent background with holo
		// blue text; older versions show a dash on the default button background.
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
		    downButton.setText("\u25BC");
		    downButton.setBackgroundColor(Color.TRANSPARENT);
		    ColorStateList csl = context.getResources().
		        getColorStateList(android.R.color.holo_blue_dark);
		    downButton.setTextColor(csl);
		} else {
			downButton.setText("\u2013");
		}
		downButton.setGravity(Gravity.CENTER);
		downButton.setPadding(0, -12, 0, 0);
		downButton.setIncludeFontPadding(false);
		// Delay between the first long-press step and the first repeated step.
		final long autoRepeatDelay = 500;
		downButton.setLayoutParams(new LayoutParams(
		        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		downButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				previous();
			}
		});
		
		// A long press steps once immediately, then after 500 ms steps every 50 ms until the
		// button is released or the gesture is cancelled.
		downButton.setOnLongClickListener(new View.OnLongClickListener() {
		    public boolean onLongClick(View v) {
		        // Transient holding down of the button 
		    	held = true;
		        previous();
		        handler.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                // held is cleared on ACTION_UP or ACTION_CANCEL. The runnable then stops
		                // posting itself, which ends the repeat.
		                if (held) {
		                	// Buttons will be autorepeat ones
		                	autoRepeat = true;
		                	// The runnable schedules its next run before stepping, so steps follow
		                	// every repeatDelay ms for as long as held stays true.
		                	handler.postDelayed(this, repeatDelay);
		                	previous();
		                }
		            }
		        }, autoRepeatDelay);
		        return true;
		    }
		});
		
		// Returning false lets the button handle the event itself, so its click and long-click
		// detection keep working.
		downButton.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch(event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			        	held = true;
			          break;
			        case MotionEvent.ACTION_MOVE:
			          break;
			        case MotionEvent.ACTION_UP:
			        case MotionEvent.ACTION_CANCEL:
			        	// A runnable already posted still runs once, sees held is false and does
			        	// nothing, which ends the loop.
			        	held = false;
			        	autoRepeat = false;
			          break;
		        }
		        return false;
		    }
		});
		
		// Indicator
		display = new TextView(context);
		display.setTextSize(25);
		// This literal text stays on screen until next, previous or setValue writes a value;
		// populate does not change the display.
		display.setText("test");
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
			display.setBackgroundColor(Color.TRANSPARENT);
		} else {
			// Older versions use the edit-text background for the display.
			display.setBackgroundResource(android.R.drawable.edit_text);
		}
		display.setGravity(Gravity.CENTER);
		
		// Increase button
		upButton = new Button(context);
		upButton.setTextSize(50);
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
		    upButton.setText("\u25B2");
		    upButton.setBackgroundColor(Color.TRANSPARENT);
		    ColorStateList csl = context.getResources().
		        getColorStateList(android.R.color.holo_blue_dark);
		    upButton.setTextColor(csl);
		} else {
			upButton.setText("+");
		}
		upButton.setGravity(Gravity.CENTER);
		upButton.setPadding(0, -6, 0, 0);
		upButton.setIncludeFontPadding(false);
		upButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				next();
			}
		});
		
		upButton.setOnLongClickListener(new View.OnLongClickListener() {
		    public boolean onLongClick(View v) {
		        // Transient clicking
		    	held = true;
		        next();
		        handler.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                if (held) {
		                	// Buttons will be autorepeat ones
		                	autoRepeat = true;
		                	handler.postDelayed(this, repeatDelay);
		                	next();
		                }
		            }
		        }, autoRepeatDelay);
		        return true;
		    }
		});
		
		upButton.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch(event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			        	held = true;
			          break;
			        case MotionEvent.ACTION_MOVE:
			          break;
			        case MotionEvent.ACTION_UP:
			        case MotionEvent.ACTION_CANCEL:
			        	held = false;
			        	autoRepeat = false;
			          break;
		        }
		        return false;
		    }
		});
		
        // The orientation comes from the attributes already applied by the LinearLayout
        // constructor. Vertical places up, display, down from top to bottom; horizontal places
        // down, display, up from left to right.
        if (getOrientation() == LinearLayout.VERTICAL) {
        	// Vertical layout
        	int heightChild;
        	if (innerHeight > 0) {
        		// Example: a layout_height of 301 px gives each child 100 px, and integer division
        		// drops the remainder.
        		heightChild = innerHeight / 3;
        	} else {
        		heightChild = innerHeight;
        	}
		    // One LayoutParams object is shared by all three children.
		    LinearLayout.LayoutParams llp_vertical = new LayoutParams(
	    			innerWidth, heightChild);
		    addView(upButton, llp_vertical);
		    addView(display, llp_vertical);
		    addView(downButton, llp_vertical);
		} else {
        	// Horizontal layout
        	int widthChild;
        	if (innerWidth > 0) {
        		widthChild = innerWidth / 3;
        	} else {
        		widthChild = innerWidth;
        	}
		    LinearLayout.LayoutParams llp_horizontal = new LayoutParams(
	    			widthChild, innerHeight);
		    addView(downButton, llp_horizontal);
		    addView(display, llp_horizontal);
		    addView(upButton, llp_horizontal);
        }
	}
	
    public final void next() {
	    // Example with three values at index 2: with wrapAround the index goes to 0, without it
	    // the index stays at 2. In both cases the display is rewritten and the listener is
	    // notified.
	    if (index < values.size() - 1) {
	    	index++;
	    } else if (wrapAround) {
	    	index = 0;
	    }
	    display.setText(values.get(index).toString());
	    if (valueChangedListener != null) {
	    	valueChangedListener.onClick(UpDown.this);
	    }
	}
    
	public final void populate(final Object[] selectables,
			final boolean wrapAround) {
		// Index and the shown text are left as they were, unless the index is past the end of
		// the new list: then it goes back to the first value.
		this.values.clear();
		this.values.addAll(Arrays.asList(selectables));
		// Example: index 4 followed by populate with three values resets index to 0, while index 1
		// would be kept.
		if (index >= this.values.size()) {
			index = 0;
		}
		this.wrapAround = wrapAround;
	}
	
	public final void previous() {
	    if (index > 0) {
	    	index--;
	    } else if (wrapAround) {
	    	index = values.size() - 1;
	    }
	    display.setText(values.get(index).toString());
	    if (valueChangedListener != null) {
	    	valueChangedListener.onClick(UpDown.this);
	    }
	}
	
	public Object getValue() {
	    // The list must be non-empty and index must lie within it, or get throws.
	    return values.get(index);
	}
	
	public void setOnValueChangedListener(View.OnClickListener onClickListener) {
		// Only one listener is held, so this replaces any earlier one. The listener receives this
		// UpDown as its view and can call getValue on it.
		valueChangedListener = onClickListener;
	}
	
	public void setValues(final Object[] selectables) {
	    populate(selectables, false);
	}
	
	public void setValue(final Object value) {
		// Matching uses equals, and with duplicates indexOf picks the first. A value that is not
		// in the list changes nothing and notifies no one.
		if (values.contains(value)) {
			index = values.indexOf(value);
			display.setText(value.toString());
	        if (valueChangedListener != null) {
	        	valueChangedListener.onClick(UpDown.this);
	        }
		}
	}
	
	/**
	 * Instance field initializers run before the constructor body, whatever their position in the
	 * class, so sdkVersion is already set when the constructor reads it.
	 */
	private final int sdkVersion = Build.VERSION.SDK_INT;
}
