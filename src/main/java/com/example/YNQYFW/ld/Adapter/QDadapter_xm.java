/*
 * Binds QDModel records to rows of the qditem_xm layout, filling text fields, a round avatar
 * loaded through Universal Image Loader and a grid of media built from a "|"-separated path
 * string. Tapping a row opens Mapactivity with the record's coordinates. Tapping a grid cell goes
 * through imageBrower, which hands an .mp4 to a video viewer or opens ImagePagerActivity over the
 * record's non-video images. Rows are recycled through the ListItemView holder kept as the view
 * tag.
 */
package com.example.YNQYFW.ld.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.qd.Mapactivity;
import com.example.YNQYFW.ld.qd.MyGridAdapter2;
import com.example.YNQYFW.ld.qd.QDModel;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.CircleBitmapDisplayer;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QDadapter_xm extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private List<QDModel> listItems;
	private Context context;

	/**
	 * Shared by every row: caches loaded avatars in memory and on disc and draws them through
	 * CircleBitmapDisplayer.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new CircleBitmapDisplayer())
			.build();

	public QDadapter_xm(Context context, List<QDModel> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	/**
	 * Tolerates a null list by reporting no rows.
	 */
	public int getCount() {
		if (listItems == null) {
			return 0;
		} else {
			return listItems.size();
		}
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public void setmes(List<QDModel> listItem2) {
		this.listItems = listItem2;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ListItemView listItemView;
		if (convertView == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.qditem_xm, null);
			// 获取控件对象
			listItemView.text01 = (TextView) convertView
					.findViewById(R.id.text1);
			listItemView.text02 = (TextView) convertView
					.findViewById(R.id.text1_1);
			listItemView.text03 = (TextView) convertView
					.findViewById(R.id.text2_1);
			listItemView.text04 = (TextView) convertView
					.findViewById(R.id.text3);
			listItemView.text05 = (TextView) convertView
					.findViewById(R.id.text4_1);
			listItemView.text06 = (TextView) convertView
					.findViewById(R.id.text5);
			listItemView.sj = (TextView) convertView.findViewById(R.id.sj);
			listItemView.t7 = (TextView) convertView.findViewById(R.id.t7);
			listItemView.imageView1 = (ImageView) convertView
					.findViewById(R.id.im1);
           //网格控件
			listItemView.detail = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// 设置文字和图片

		listItemView.text01.setText(listItems.get(position).getQDXX_RYMC());
		listItemView.sj.setText(listItems.get(position).getQDXX_JG());
		listItemView.text02.setText(Html.fromHtml("打卡时间: <font color='#3592D1'>"
				+ listItems.get(position).getQDXX_QDSJ() + "</font> "));
		listItemView.text03.setText(Html.fromHtml("企业地址: <font color='#3592D1'>"
				+ listItems.get(position).getQDXX_DZ() + "</font> "));
		listItemView.text05.setText(Html.fromHtml("服务事项: <font color='#3592D1'>"
				+ listItems.get(position).getQDXX_SX() + "</font> "));
		listItemView.t7.setText(Html.fromHtml("接待人员: <font color='#3592D1'>"
				+ listItems.get(position).getQDXX_XMKH() + "</font> "));
		// A value of "0" is shown as 无 instead; getQDXX_XMMC must not return null.
		if (listItems.get(position).getQDXX_XMMC().equals("0")) {
			listItemView.text06.setText("无");
		} else {
			listItemView.text06.setText(listItems.get(position).getQDXX_XMMC());
		}

		// Resets the avatar to the local drawable first, so a recycled row starts from it rather
		// than the previous row's picture until the branch at the end sets it.
		listItemView.imageView1.setImageResource(R.drawable.qd);

		String Tp_url = listItems.get(position).getQDXX_Image().replace("\n",
				"");
		// Appending "|" before splitting makes an empty path string produce no entries, because
		// String.split drops trailing empty strings: "a.jpg|b.mp4" becomes ["a.jpg","b.mp4"],
		// while "" becomes "|" and an empty array.
		final String[] TP_urls = (Tp_url + "|").split("\\|");
		// Each entry gets the SERVICE_URL2 prefix; the check uses the raw string from before
		// newline removal.
		if (listItems.get(position).getQDXX_Image().length() != 0) {
			for (int i = 0; i < TP_urls.length; i++) {
				TP_urls[i] = WebServiceUtil.SERVICE_URL2 + TP_urls[i];
			}
		}
		// The grid shows only when a non-empty first entry exists; otherwise it is hidden, so a
		// recycled row drops the previous row's media.
		if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
			listItemView.detail.setVisibility(View.VISIBLE);
			listItemView.detail.setAdapter(new MyGridAdapter2(TP_urls, context));
			listItemView.detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// This position is the grid cell index, shadowing the row position.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position, TP_urls);
				}

			});
		} else {
			listItemView.detail.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, Mapactivity.class);
				// Latitude comes from getQDXX_WD and longitude from getQDXX_JD.
				intent.putExtra("lat", listItems.get(position).getQDXX_WD());
				intent.putExtra("lng", listItems.get(position).getQDXX_JD());
				context.startActivity(intent);
			}
		});

		// A head image equal to this server path gets the local drawable; any other value is
		// loaded from getURL2() plus the path into the avatar view using the circle options.
		if (listItems.get(position).getHeadImage()
				.equals("/Controls/TXUpload/image/bg_120.gif")) {
			listItemView.imageView1.setImageResource(R.drawable.qd);
		} else {
			ImageLoader.getInstance().displayImage(
					WebServiceUtil.getURL2() + listItems.get(position).getHeadImage(),
					listItemView.imageView1, options);
		}

		return convertView;
	}

	/**
	 * A URL containing .mp4 goes to any app that views video/mp4; anything else opens
	 * ImagePagerActivity over the images only, starting at the tapped one.
	 */
	private void imageBrower(int position, String[] urls) {

		if (urls[position].contains(".mp4")) {
			Uri uri = Uri.parse("" + urls[position]);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			context.startActivity(intent);
		} else {
			String img="";
			// Joining the non-video URLs with commas and splitting again yields the image-only
			// array; for [A.jpg, B.mp4, C.jpg] with a tap on position 2, urls1 is [A.jpg, C.jpg]
			// and setposition becomes 1.
			for (int i=0;i<urls.length;i++){
				if (!urls[i].contains(".mp4")){
					img=img+urls[i]+",";
				}
			}
			String[] urls1=img.split(",");
			int setposition=0;
			// With duplicate URLs the last match wins, because the loop never stops early.
			for (int i=0;i<urls1.length;i++){
				if (urls1[i].equals(urls[position])) {
					setposition = i;
				}

			}

			Intent intent = new Intent(context,ImagePagerActivity.class);
			intent.putExtra("image_urls", urls1);
			intent.putExtra("image_index", setposition);
			context.startActivity(intent);
		}
	}

	public final class ListItemView { // 自定义控件集合
		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public TextView text05;
		public TextView text06;
		public TextView sj;
		public TextView t7;
		private ImageView imageView1;
		public NoScrollGridView detail;

	}
}
