package com.example.YNQYFW.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.YNQYFW.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Photo grid over Universal Image Loader URIs ("file://...", "assets://photoadd.png", http). An
 * empty or null cell is drawn as the add tile; a ".mp4" cell as the video icon.
 */
public class MyGridAdapter extends BaseAdapter {

	public static final String ADD_TILE = "assets://photoadd.png";

	private String[] files;
	private LayoutInflater mLayoutInflater;

	public MyGridAdapter(String[] files, Context context) {
		this.files = files;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.length;
	}

	@Override
	public String getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.gridview_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_image);
		String url = getItem(position);
		if (url == null || url.length() == 0) {
			url = ADD_TILE;
		}
		if (url.contains(".mp4")) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.mipmap.mp4);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
		return convertView;
	}
}
