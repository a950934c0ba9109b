package com.example.YNQYFW.util;

import java.io.File;

/** Creates and deletes folders for AbstractFileCache. */
public class FileHelper {

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean deleteDirectory(String path) {
		File dir = new File(path);
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) deleteDirectory(child.getPath());
				else child.delete();
			}
		}
		return dir.delete();
	}
}
