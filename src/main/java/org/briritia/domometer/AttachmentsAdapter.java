/*
 * Adapter of the attachments grid. It holds a list of file names relative to storageDir. For each
 * cell it decodes the file at a reduced size and shows it cropped, or shows the plain name when
 * decoding yields no bitmap.
 */
package org.briritia.domometer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.briritia.domometer.common.Utils;

/**
 * Cells of the attachments grid: a thumbnail of each image, or its name when it cannot be
 * decoded.
 */
final class AttachmentsAdapter extends BaseAdapter {
	private final AttachmentsListActivity activity;
	private final String storageDir;
	/**
	 * Starts empty, so the grid shows nothing until setItems is called.
	 */
	private List<String> items = new ArrayList<String>();

	AttachmentsAdapter(AttachmentsListActivity activity, String storageDir) {
		this.activity = activity;
		this.storageDir = storageDir;
	}

	public void setItems(List<String> items) {
		// Only replaces the list; the caller must still notify the adapter for the grid to redraw.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id is only meaningful for the current list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = storageDir + items.get(position);
		// The same value is both the decode target and the cell height.
		int size = Utils.dpToPx(activity, 100);
		// The image is decoded at about the cell's size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image bounds, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		// The sample size divides the shorter side by the cell size. A 1000×800 image with size
		// 300 gives 800/300 = 2, so it decodes at 500×400. When the bounds could not be read, the
		// quotient is not positive and the sample size stays at 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		View view;
		if (bitmap != null) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(bitmap);
			view = image;
		} else {
			TextView text = new TextView(activity);
			text.setText(items.get(position));
			view = text;
		}
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
		return view;
	}
}
