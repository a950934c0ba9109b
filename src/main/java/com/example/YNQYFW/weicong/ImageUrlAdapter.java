/*
 * Supplies one ImageView per image URL to a ViewPager and loads each image with Glide, reusing
 * views the pager discards. destroyItem detaches a page's view into a cache list, and
 * instantiateItem takes the first cached view before creating a new one. Each view shows the
 * placeholder resource until its URL loads, and reports clicks, with its position, to the listener
 * given at construction, if it is not null.
 */
package com.example.YNQYFW.weicong;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 网络图片(String->ImageUrl)轮播图片适配器
 */

public class ImageUrlAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<String> mImageUrls;
	private ArrayList<ImageView> mImageViewCacheList;
	private ImageCycleView.OnItemClickListener mListener;
	private int mPlaceholderRes;

	public ImageUrlAdapter(Context context, ArrayList<String> imageUrls,
			@DrawableRes int placeholderRes, ImageCycleView.OnItemClickListener listener) {
		mContext = context;
		mImageUrls = imageUrls;
		mPlaceholderRes = placeholderRes;
		mImageViewCacheList = new ArrayList<>();
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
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

		// Glide shows mPlaceholderRes while the URL loads and then cross-fades to the image.
		// Loading into a recycled view replaces the request Glide held for that view, so a stale
		// image does not land on the wrong page.
		Glide.with(mContext).load(mImageUrls.get(position)).placeholder(mPlaceholderRes).crossFade().into(imageView);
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
		// The cached view keeps its last image until the next load puts the placeholder in its
		// place.
		mImageViewCacheList.add(view);
	}

}
