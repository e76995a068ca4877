/*
 * Saves report text to a path and returns a file Uri the caller can pass on, or null when writing
 * fails.
 */
package org.briritia.domometer.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the reports to external storage.
 */
public class FileHelper {

	/**
	 * Writes the text (UTF-8) to path, a full path under the external storage directory, creating
	 * its folders. Returns the file's Uri, or null when it could not be written.
	 */
	public static Uri saveFile(String path, String content) {
		File file = new File(path);
		// The result of mkdirs is ignored, so a folder that can't be made shows up as the
		// IOException below.
		file.getParentFile().mkdirs();
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				writer.write(content);
			} finally {
				// Closing in finally releases the stream even when write throws. A failure to
				// close also yields null.
				writer.close();
			}
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}
}
