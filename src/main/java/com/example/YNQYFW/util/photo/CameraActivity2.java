/*
 * Starts the system video recorder once, then waits for its result. When a recording comes back,
 * its content is streamed into a timestamp-named .mp4 in the app's movies folder, and that file's
 * path is returned to the caller. Every other outcome finishes the activity with RESULT_CANCELED.
 */
package com.example.YNQYFW.util.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a video with the system camera, copies it into an .mp4 file of the app and returns
 * RESULT_OK with the extra "path3" (its absolute path); a cancelled recording returns
 * RESULT_CANCELED.
 */
public class CameraActivity2 extends Activity {
	/**
	 * Request code that matches the recorder's reply in onActivityResult.
	 */
	private static final int REQUEST_VIDEO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a re-creation, such as a rotation, the recorder is already running, so it is not
		// started a second time.
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// Quality 1 is the high-quality setting of EXTRA_VIDEO_QUALITY.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, REQUEST_VIDEO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// Any other request code, a cancel, or a reply with no content URI leaves path null, and
		// the caller gets RESULT_CANCELED.
		if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = copy(data);
		}
		if (path != null) {
			Intent result = new Intent();
			result.putExtra("path3", path);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** Copies the recorded video to a new .mp4 file and returns its path, or null when it can't be read. */
	private String copy(Intent data) {
		File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		// Falls back to internal storage when external storage is unavailable.
		if (dir == null) dir = getFilesDir();
		dir.mkdirs();
		// The current millisecond count is the file name, for example 1700000000000.mp4, so
		// successive recordings get separate files.
		File out = new File(dir, System.currentTimeMillis() + ".mp4");
		InputStream in = null;
		OutputStream os = null;
		try {
			in = getContentResolver().openInputStream(data.getData());
			// The content resolver can return null for a URI it cannot open. This is treated like
			// a read failure.
			if (in == null) return null;
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) os.write(buf, 0, n);
			return out.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (os != null) os.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
