package com.example.YNQYFW.util.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Records a video with the system camera into an .mp4 file and returns RESULT_OK with the extra
 * "path3" (its absolute path); a cancelled recording returns RESULT_CANCELED.
 */
public class CameraActivity2 extends Activity {
	private static final int REQUEST_VIDEO = 1;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			path = savedInstanceState.getString("path3");
			return;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) dir = getFilesDir();
		dir.mkdirs();
		path = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path3", path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
			Intent result = new Intent();
			result.putExtra("path3", path);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
