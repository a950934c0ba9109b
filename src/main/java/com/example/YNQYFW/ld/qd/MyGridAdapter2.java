package com.example.YNQYFW.ld.qd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.YNQYFW.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * GridView的Adapter: the photos of a check-in (full URLs); a ".mp4" cell shows the video icon.
 */
public class MyGridAdapter2 extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private String[] files;

	public MyGridAdapter2(String[] files, Context context) {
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
		ImageView imageView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.gridview_item2, parent, false);
			convertView.setTag(convertView.findViewById(R.id.album_image));
		}
		imageView = (ImageView) convertView.getTag();
		String url = getItem(position);
		if (url.contains(".mp4")) {
			imageView.setImageResource(R.mipmap.mp4);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
		return convertView;
	}
}
