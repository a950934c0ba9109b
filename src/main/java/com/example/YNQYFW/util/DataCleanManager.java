package com.example.YNQYFW.util;

import android.content.Context;

import java.io.File;

/** Clears the app's cache folders. */
public class DataCleanManager {

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (context.getExternalCacheDir() != null) deleteDir(context.getExternalCacheDir());
	}

	private static void deleteDir(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) return;
		for (File child : children) {
			if (child.isDirectory()) deleteDir(child);
			child.delete();
		}
	}
}
