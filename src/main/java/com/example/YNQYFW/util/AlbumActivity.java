package com.example.YNQYFW.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Picks photos from the device's pictures (the media store, DCIM and Pictures folders). Takes the
 * extra "dataList" (paths already chosen) and returns RESULT_OK with "dataList", an
 * ArrayList&lt;String&gt; of absolute paths, when 完成 is tapped.
 */
public class AlbumActivity extends Activity {

	private final ArrayList<String> images = new ArrayList<String>();
	private final ArrayList<String> chosen = new ArrayList<String>();
	private TextView title;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getStringArrayList("dataList") != null) {
			chosen.addAll(extras.getStringArrayList("dataList"));
		}
		images.addAll(findImages());
		title = (TextView) findViewById(R.id.album_title);
		findViewById(R.id.album_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
		GridView grid = (GridView) findViewById(R.id.album_grid);
		adapter = new BaseAdapter() {
			public int getCount() {
				return images.size();
			}

			public String getItem(int position) {
				return images.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_item, parent, false);
				}
				ImageLoader.getInstance().displayImage("file://" + getItem(position),
						(ImageView) convertView.findViewById(R.id.album_item_image));
				convertView.findViewById(R.id.album_item_check)
						.setVisibility(chosen.contains(getItem(position)) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				if (!chosen.remove(path)) {
					chosen.add(path);
				}
				showCount();
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.album_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("dataList", new ArrayList<String>(chosen));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showCount();
	}

	private void showCount() {
		title.setText(chosen.isEmpty() ? "相册" : "已选" + chosen.size() + "张");
	}

	/** Image paths, newest first. */
	private ArrayList<String> findImages() {
		Set<String> found = new LinkedHashSet<String>();
		Cursor c = null;
		try {
			c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			while (c != null && c.moveToNext()) {
				String path = c.getString(0);
				if (path != null && new File(path).isFile()) found.add(path);
			}
		} catch (RuntimeException e) {
			// no media store: the folders below are scanned instead
		} finally {
			if (c != null) c.close();
		}
		scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found, 3);
		scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found, 3);
		ArrayList<String> list = new ArrayList<String>(found);
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				long d = new File(b).lastModified() - new File(a).lastModified();
				return d > 0 ? 1 : d < 0 ? -1 : a.compareTo(b);
			}
		});
		return list;
	}

	private static void scan(File dir, Set<String> found, int depth) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) {
				if (depth > 0 && !f.getName().startsWith(".")) scan(f, found, depth - 1);
			} else if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
				found.add(f.getAbsolutePath());
			}
		}
	}
}
