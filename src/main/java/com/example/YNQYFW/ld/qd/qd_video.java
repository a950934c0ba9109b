/*
 * Gives a VideoView a MediaController for pause and seeking, points it at the URL from the Intent
 * and starts playback straight away.
 */
package com.example.YNQYFW.ld.qd;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.YNQYFW.R;

/**
 * Plays the video of a check-in: extra "url" (full http URL of an mp4).
 */
public class qd_video extends Activity {
	private VideoView video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_video);
		video = (VideoView) findViewById(R.id.video);
		video.setMediaController(new MediaController(this));
		// Uri.parse needs a non-null string, so this line throws when the url extra is missing.
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		video.start();
	}

	public void bt_back(View view) {
		finish();
	}
}
