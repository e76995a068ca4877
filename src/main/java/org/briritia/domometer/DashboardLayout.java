package org.briritia.domometer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out visible children in a grid of equal cells: 2 columns by 4 rows in portrait, 4 by 2 in
 * landscape. GONE children take no cell.
 */
public class DashboardLayout extends ViewGroup {

	private int maxChildWidth = 0;
	private int maxChildHeight = 0;

	public DashboardLayout(Context context) {
		super(context, null);
	}

	public DashboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public DashboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		final int height = b - t;

		int count = getChildCount();

		// Find out how many visible child views we have
		int visibleCount = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				visibleCount++;
			}
		}

		if (visibleCount == 0) {
			// Nothing to do
			return;
		}

		
		// Portrait or landscape?
		boolean portrait = (height > width);
		
		// Number of items per row and column
		int dX = portrait ? 2 : 4;
		int dY = portrait ? 4 : 2;
		
		// Calculate the horizontal and vertical space dimensions
		int spaceX = (width - (maxChildWidth * dX)) / (dX + 1);
		int spaceY = (height - (maxChildHeight * dY)) / (dY + 1);

		// When children are larger than their share, the gap would be negative. Clamping to 0
		// makes the cells shrink to fit instead.
		spaceX = Math.max(0, spaceX);
		spaceY = Math.max(0, spaceY);

		// Now we're ready to lay out the child views, row by
		// row, cell by cell
		int childRowTop = 0;
		int childRowLeft = 0;

		int widthSansPadding = width - spaceX * (dX + 1);
		// For example, a width of 480 with 2 columns and gaps of 26 leaves 480 - 26 * 3 = 402, so
		// each cell is 201 wide.
		int childWidth = widthSansPadding / dX;

		int heightSansPadding = height - spaceY * (dY + 1);
		int childHeight = heightSansPadding / dY;

		int childViewIndex = 0;
		for (int i = 0; i < count; i++) {
			// Laying out the child views
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			int rowNumber = childViewIndex / dX;
			int columnNumber = childViewIndex % dX;

			childRowLeft = (columnNumber * childWidth) + ((columnNumber + 1) * spaceX);
			childRowTop = (rowNumber * childHeight) + ((rowNumber + 1) * spaceY);

			int right = (spaceX == 0 && columnNumber == (dX - 1)) ? width : childRowLeft + childWidth;
			int bottom = (spaceY == 0 && rowNumber == (dY - 1)) ? height : childRowTop + childHeight;
			
			child.layout(childRowLeft, childRowTop, right, bottom);
			
			childViewIndex++;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measurement takes two passes. The first measures each child AT_MOST the available size
		// to find the largest one. The second re-measures every child EXACTLY at that size, so all
		// cells share one size.
		maxChildWidth = 0;
		maxChildHeight = 0;

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Measurement will ultimately be computing these values.
		int largestChildWidth = 0;
		int largestChildHeight = 0;

		// Iterate through all children, measuring them and computing our dimensions
		// from their size.
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			// Measure the child.
			child.measure(
	                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
	                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));

			largestChildWidth = Math.max(largestChildWidth, child.getMeasuredWidth());
			largestChildHeight = Math.max(largestChildHeight, child.getMeasuredHeight());
		}

		// Save our largest size so we know how big to draw child views.
		maxChildWidth = largestChildWidth;
		maxChildHeight = largestChildHeight;

		// Report our final dimensions.
		setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec), resolveSize(maxChildHeight, heightMeasureSpec));

		// Re-measure child views using maximum child dimensions for each child
		int childWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			child.measure(childWidthSpec, childHeightSpec);
		}
	}
}
