/*
 * File helpers: copying with creation of parent directories, and depth-first deletion of a file or
 * a directory tree.
 */
package com.bratevel.media.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

	public static int copyFile(String src, String target) {
		// Runs outside the try, so its exceptions reach the caller instead of becoming -1.
		ensureParentDir(target);
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(target)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return 0;
		} catch (Exception e) {
		}
		// Success returns 0, and any exception while opening, reading or writing gives -1.
		return -1;
	}

	public static void ensureParentDir(String filePath) {
		// Acts only when the target is absent, and the path must contain "/" or the substring call
		// throws.
		if (!new File(filePath).exists()) {
			File dir = new File(filePath.substring(0,
					filePath.lastIndexOf("/")));
			dir.mkdirs();
		}

	}

	public static void deleteRecursively(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isFile()) {
				file.delete();
				return;
			}
			if (file.isDirectory()) {
				File[] childFiles = file.listFiles();
				if (childFiles == null || childFiles.length == 0) {
					file.delete();
					return;
				}

				// Children are deleted first because File.delete cannot remove a non-empty
				// directory.
				for (int i = 0; i < childFiles.length; i++) {
					deleteRecursively(childFiles[i].getAbsolutePath());
				}
				file.delete();
			}
			Log.e("mg", "delete:  ");
			
		}
	}

}
