/*
 * Supplies one ImageView per drawable resource ID to a ViewPager, reusing views the pager
 * discards. destroyItem detaches a page's view into a cache list, and instantiateItem takes the
 * first cached view before creating a new one. Each view shows the resource at its position and
 * reports clicks, with that position, to the listener given at construction, if it is not null.
 */
package com.example.YNQYFW.weicong;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 本地资源(Integer->ImageRes)轮播图片适配器
 */

public class ImageResAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<Integer> mImageRes;
	private ArrayList<ImageView> mImageViewCacheList;
	private ImageCycleView.OnItemClickListener mListener;

	public ImageResAdapter(Context context, ArrayList<Integer> imageRes, ImageCycleView.OnItemClickListener listener) {
		mContext = context;
		mImageRes = imageRes;
		mImageViewCacheList = new ArrayList<>();
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mImageRes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView;
		// CENTER_CROP is set only on new views; recycled views keep it from their first use.
		if (mImageViewCacheList.isEmpty()) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = mImageViewCacheList.remove(0);
		}
		imageView.setImageResource(mImageRes.get(position));
		// A new click handler replaces the old one on a recycled view, so a click reports the
		// position the view now shows.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(v, position);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView view = (ImageView) object;
		container.removeView(view);
		mImageViewCacheList.add(view);
	}

}
