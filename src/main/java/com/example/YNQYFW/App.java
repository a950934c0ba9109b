/*
 * Sets up the shared Universal Image Loader before any activity starts: every display call that
 * passes no options of its own caches in memory and on disk. The isInited guard keeps whatever
 * configuration is already in place, so a second init never replaces it.
 */
package com.example.YNQYFW;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Initialises Universal Image Loader once, before any screen displays an image. */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build();
		if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(config);
	}
}
