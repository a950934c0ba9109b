/*
 * Reads the URL array and start index from the launching intent and backs a ViewPager with one
 * ImageView per URL. Each image is loaded through the shared ImageLoader. A page listener keeps
 * the "n/total" text in step with the visible page, and tapping any image finishes the activity.
 */
package com.example.YNQYFW.util.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Full-screen pages over the extra "image_urls" (String[]), opened at "image_index"; a tap closes it. */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		// A missing extra becomes an empty array, so the adapter shows no pages and the indicator
		// stays blank.
		if (urls == null) urls = new String[0];
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// Pages are built on demand and removed when the pager drops them. isViewFromObject works
		// because instantiateItem returns the view itself.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Each image gets its own listener, so a tap on any page closes the viewer.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(urls[position], image);
				// The page must be added to the container here, because the pager only positions
				// views that are already its children.
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			// Removes exactly the view that instantiateItem returned for this position.
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// An index outside 0..length-1 is ignored, and the pager stays on the first image.
		if (index >= 0 && index < urls.length) pager.setCurrentItem(index);
		// Called directly because staying on page 0 fires no page-change event. Starting at index
		// 2 of 5 shows "3/5".
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// Positions are zero-based, so the first of 4 images reads "1/4".
		indicator.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
	}
}
