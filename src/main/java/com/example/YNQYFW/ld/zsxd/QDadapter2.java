/*
 * Binds clock-in records to list rows, each showing labelled values (clock-in time, enterprise
 * address, service item, receptionist), an avatar and a grid of attached media. getView reuses
 * rows through a ListItemView holder stored as the view tag. It splits the record's bar-separated
 * image field into full URLs for a MyGridAdapter2 grid and makes the whole row open Mapactivity
 * with the record's coordinates. Tapping a grid cell goes through imageBrower, which plays an .mp4
 * in an outside viewer or opens ImagePagerActivity over the record's non-video images. setmes
 * swaps the list that getCount and getView read.
 */
package com.example.YNQYFW.ld.zsxd;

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

public class QDadapter2 extends BaseAdapter {
	private Context context; // 运行上下文
	private List<QDModel> listItems; // 信息集合
	private LayoutInflater listContainer; // 视图容器
	String mc;
	/**
	 * Shared by every row's avatar load: images are cached in memory and on disc and drawn through
	 * CircleBitmapDisplayer.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer()).build();

	public QDadapter2(Context context, List<QDModel> zxs) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		listItems = zxs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any data arrives.
		if (listItems == null) {
			return 0;
		}
		return listItems.size(); // 返回集合的长度
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Replaces the list by reference; getCount and getView read the new list the next time the
	 * list view asks for rows.
	 */
	public void setmes(List<QDModel> zxs) {
		listItems = zxs;
	}

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// Views are inflated and looked up only for a fresh row; a recycled row gets its holder
		// back from the tag, so the binding below has to reset every view it uses.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取布局文件的视图
			convertView = listContainer.inflate(R.layout.qditem, null);

			// 获取控件对象
			listItemView.text01 = (TextView) convertView.findViewById(R.id.text1);
			listItemView.text02 = (TextView) convertView.findViewById(R.id.text1_1);
			listItemView.text03 = (TextView) convertView.findViewById(R.id.text2_1);
			listItemView.text04 = (TextView) convertView.findViewById(R.id.text3);
			listItemView.text05 = (TextView) convertView.findViewById(R.id.text4_1);
			listItemView.text06 = (TextView) convertView.findViewById(R.id.text5_1);
			listItemView.text07 = (TextView) convertView.findViewById(R.id.text6);
			listItemView.text08 = (TextView) convertView.findViewById(R.id.text6_1);
			listItemView.sj = (TextView) convertView.findViewById(R.id.sj);
			listItemView.imageView1 = (ImageView) convertView.findViewById(R.id.im1);
			listItemView.detail = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.text01.setText(listItems.get(position).getQDXX_RYMC());
		listItemView.sj.setText(listItems.get(position).getQDXX_JG());
		// Html.fromHtml renders the label in the default color and the record value in blue.
		listItemView.text02.setText(Html.fromHtml("打卡时间: <font color='#3592D1'>" + listItems.get(position).getQDXX_QDSJ() + "</font> "));
		listItemView.text03.setText(Html.fromHtml("企业地址: <font color='#3592D1'>" + listItems.get(position).getQDXX_DZ() + "</font> "));
		listItemView.text05.setText(Html.fromHtml("服务事项: <font color='#3592D1'>" + listItems.get(position).getQDXX_SX() + "</font> "));
		listItemView.text06.setText(Html.fromHtml(" <font color='#3592D1'>" + listItems.get(position).getQDXX_XMMC() + "</font> "));
		listItemView.text08.setText(Html.fromHtml("接待人员: <font color='#3592D1'>" + listItems.get(position).getQDXX_XMKH() + "</font> "));

		// Sets the default avatar first, so a recycled row never keeps the previous record's
		// picture while the loader fetches.
		listItemView.imageView1.setImageResource(R.drawable.qd);

		final String[] TP_urls;
		// Appending a bar before splitting makes an empty field yield no elements: "" becomes "|",
		// which split returns as a zero-length array because trailing empty strings are dropped;
		// "a.jpg|b.mp4" becomes [a.jpg, b.mp4]. Newlines are removed first.
		final String[] s = (listItems.get(position).getQDXX_Image().replace("\n", "") + "|").split("\\|");
		// Only a non-empty field gets the server prefix, so a.jpg becomes SERVICE_URL2 + "a.jpg";
		// otherwise the array is kept unchanged.
		if (listItems.get(position).getQDXX_Image().length() != 0) {
			for (int i = 0; i < s.length; i++) {
				s[i] = WebServiceUtil.SERVICE_URL2 + s[i];
			}
			TP_urls = s;
		} else {
			TP_urls = s;
		}
		// The grid is shown only when there is at least one non-empty URL; otherwise it is hidden
		// so a recycled row does not show another record's media.
		if (TP_urls.length > 0 && (!TP_urls[0].equals(""))) {
			listItemView.detail.setVisibility(View.VISIBLE);

			MyGridAdapter2 myGridAdapter = new MyGridAdapter2(TP_urls, context);
			listItemView.detail.setAdapter(myGridAdapter);
			// TP_urls is final so this listener can pass this row's URLs together with the tapped
			// cell index.
			listItemView.detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					imageBrower(arg2, TP_urls);
				}
			});
		} else {
			listItemView.detail.setVisibility(View.GONE);
		}
		
		

		// A tap on the row opens the map with QDXX_WD as lat and QDXX_JD as lng; each bind
		// replaces the previous listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, Mapactivity.class);
				intent.putExtra("lat", listItems.get(position).getQDXX_WD());
				intent.putExtra("lng", listItems.get(position).getQDXX_JD());
				context.startActivity(intent);
			}
		});
		// The server's placeholder path keeps the bundled drawable; any other path is appended to
		// getURL2() and loaded with the round options.
		if (listItems.get(position).getHeadImage().equals("/Controls/TXUpload/image/bg_120.gif")) {
			listItemView.imageView1.setImageResource(R.drawable.qd);
		} else {

			ImageLoader.getInstance().displayImage(WebServiceUtil.getURL2() + listItems.get(position).getHeadImage(),
					listItemView.imageView1, options);

		}
		return convertView;
	}

	/**
	 * 存放控件
	 */
	public final class ListItemView { // 自定义控件集合
		/**
		 * Filled once per inflated row and kept as that row's tag.
		 */
		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public TextView text05;
		public TextView text06;
		public TextView text07;
		public TextView text08;
		public TextView sj;
		private ImageView imageView1;
		public NoScrollGridView detail;
	}

	// 点击图片事件
	private void imageBrower(int position, String[] urls) {

		// A tapped video is handed to any app that can view video/mp4 from its URL, and the pager
		// is not opened.
		if (urls[position].contains(".mp4")) {
			Uri videoHttpUri = Uri.parse("" + urls[position]);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(videoHttpUri, "video/mp4");
			context.startActivity(intent);
		} else {

			// The pager gets only the non-video URLs, joined with commas and split again, plus the
			// position of the tapped URL in that filtered list. Example: [A.jpg, B.mp4, C.jpg]
			// with cell 2 tapped gives urls2 [A.jpg, C.jpg] and index 1.
			String r = "";
			for (int x = 0; x < urls.length; x++) {
				if (!urls[x].contains(".mp4")) {
					r += urls[x] + ",";
				}
			}

			String[] urls2 = r.split(",");

			// If the same URL appears twice, the last match wins; with no match, index stays 0.
			int index = 0;
			for (int i = 0; i < urls2.length; i++) {
				if (urls2[i].equals(urls[position])) {
					index = i;
				}
			}

			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", index);
			context.startActivity(intent);
		}
	}

}
