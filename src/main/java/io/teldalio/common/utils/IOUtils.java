/*
 * Small I/O helpers: closeQuietly closes nullable resources and swallows any Throwable, and copy
 * moves bytes between streams through buffers. The File overload opens both files, copies them,
 * and closes both streams in a finally block.
 */
package io.teldalio.common.utils;

import android.database.Cursor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
	public static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Throwable t) {
			// Do nothing
		}
	}

	public static void closeQuietly(Cursor c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Throwable t) {
			// Do nothing
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Wraps only unbuffered streams; the caller's streams are flushed here but never closed.
		if (!(in instanceof BufferedInputStream)) {
			in = new BufferedInputStream(in);
		}
		if (!(out instanceof BufferedOutputStream)) {
			out = new BufferedOutputStream(out);
		}

		final byte[] buff = new byte[8192];
		int read;
		while ((read = in.read(buff)) != -1) {
			out.write(buff, 0, read);
		}

		// Needed because the buffered wrapper may still hold up to one buffer of written bytes.
		out.flush();
	}

	public static void copy(File inFile, File outFile) throws IOException {
		FileInputStream in = new FileInputStream(inFile);
		FileOutputStream out = new FileOutputStream(outFile);
		try {
			copy(in, out);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

}
