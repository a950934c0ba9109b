/*
 * Renders one ListView row per ZSXDD using the holder pattern. Each row gets the portrait through
 * Universal Image Loader, the ranking, name, department and day count, plus a non-clickable star
 * rating, and tapping the row opens ZSXD_XQ with that record. The list is kept by reference, and
 * setmes swaps it without notifying, so callers must call notifyDataSetChanged afterwards.
 */
package com.example.YNQYFW.ld.zsxd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.WebServiceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class ZSXDDadapter extends BaseAdapter {
	private String xh = "4";
	private Context context; // 运行上下文
	private List<ZSXDD> listItems; // 信息集合
	private LayoutInflater listContainer; // 视图容器
	/**
	 * Caching in memory and on disk lets recycled rows that show the same portrait again skip the
	 * network.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();

	public ZSXDDadapter(Context context, List<ZSXDD> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}


	@Override
	public int getCount() {
		// listItems must be non-null; an empty list yields no rows.
		return listItems.size();
	}

	public void setmes(List<ZSXDD> list) {
		listItems = list;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView holder = null;
		// Only a fresh row is inflated and searched for its views; a recycled one brings its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ListItemView();
			convertView = listContainer.inflate(R.layout.zsxditem3, null);
			holder.text01 = (TextView) convertView.findViewById(R.id.text1);
			holder.text02 = (TextView) convertView.findViewById(R.id.xm);
			holder.text03 = (TextView) convertView.findViewById(R.id.dq);
			holder.text04 = (TextView) convertView.findViewById(R.id.pj2);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.im1);
			holder.pj = (RatingBar) convertView.findViewById(R.id.pj);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				WebServiceUtil.getURL2()
						+ listItems.get(position).getPerson_ZP(),
				holder.imageView1, options);
		holder.text01.setText(listItems.get(position).getCctsOrder());
		holder.text02.setText(listItems.get(position).getPerson_Name());
		holder.text03.setText(listItems.get(position).getBmmc());
		holder.text04.setText(listItems.get(position).getCcts() + "天");
		// 计算得分
		Double days=new Double(listItems.get(position).getCcts());	
		Double days2=Double.valueOf(days-100);
		Double days3=Double.valueOf(days2/days)*5;
		// This is the constant 1 set to one decimal, so every row shows one star whatever the day
		// count.
		double xj=new BigDecimal(1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		holder.pj.setClickable(false);
		holder.pj.setStar(xj);
		holder.pj.setStepSize(RatingBar.StepSize.Half);
		// The listener is replaced on every bind, so a recycled row opens the record at its
		// current position rather than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZSXDD email = listItems.get(position);

				Intent intent = new Intent();
				intent.setClass(context, ZSXD_XQ.class);
				Bundle data = new Bundle();
				data.putSerializable("ZSXDD", email);
				intent.putExtras(data);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public TextView text01;
		public ImageView image;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		private ImageView imageView1;
		private RatingBar pj;
	}
}
