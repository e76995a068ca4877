/*
 * Manages attachment image files. It resolves a Uri to a filesystem path, creates a uniquely named
 * empty image file for a camera to fill, and copies files either by channel transfer or by a
 * buffered stream loop. Each copy creates the destination's folders first and reports failure as
 * false instead of throwing.
 */
package org.briritia.domometer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the attachments.
 */
public class FileUtils {

	/**
	 * Wraps a filesystem path as a file: Uri, the reverse of getPath for that scheme.
	 */
	public static Uri getUri(String path) {
		return Uri.fromFile(new File(path));
	}

	/**
	 * The file path of a file: URI, or of a content: URI from its MediaStore DATA column; null
	 * when unknown.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		if ("content".equals(uri.getScheme())) {
			// Only the first row's DATA column is read. A null cursor or an empty result leaves
			// path null.
			Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				c.close();
			}
		}
		return path;
	}

	/**
	 * Creates a new file "img_yyyyMMdd_HHmmss[_n].jpg" in dir (created when missing).
	 */
	public static File createImageFile(String dir) {
		File folder = new File(dir);
		folder.mkdirs();
		// Locale.US keeps the timestamp's digits ASCII whatever the device language.
		String name = "img_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(folder, name + ".jpg");
		// When a file with this second's name exists, it tries _1, _2 and so on until a name is
		// free.
		for (int n = 1; file.exists(); n++) {
			file = new File(folder, name + "_" + n + ".jpg");
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			// The camera may still write it
		}
		return file;
	}

	public static boolean copyFile(File src, File dst) {
		// The camera's photo is already where it belongs: copying it onto itself would empty it
		if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
			return true;
		}
		dst.getParentFile().mkdirs();
		try {
			// Opening dst truncates any existing file. transferTo copies from position 0 for the
			// source's full size.
			FileChannel in = new FileInputStream(src).getChannel();
			FileChannel out = new FileOutputStream(dst).getChannel();
			try {
				in.transferTo(0, in.size(), out);
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean copyFileByPath(String src, String dst) {
		new File(dst).getParentFile().mkdirs();
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int count;
				// The loop ends at end of stream, where read returns -1.
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
