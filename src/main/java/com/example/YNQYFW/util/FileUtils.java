package com.example.YNQYFW.util;

import android.os.Environment;

import java.io.File;

/** Folders on external storage. */
public class FileUtils {

	public static File creatSDDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		dir.mkdirs();
		return dir;
	}
}
