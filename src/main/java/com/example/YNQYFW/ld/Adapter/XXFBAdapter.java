/*
 * Binds HQZC_Bean records to rows of the xxsd_item layout, showing the title, a day count in red
 * and the publication date, and opens TZGG_XQ with the tapped record. Child views are cached per
 * row in a ListItemView tag, and setmes swaps the backing list.
 */
package com.example.YNQYFW.ld.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.hqzc.model.HQZC_Bean;
import com.example.YNQYFW.xxsd.TZGG_XQ;

import java.util.List;

public class XXFBAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private Context context;
	/**
	 * Must be non-null, since getCount calls size() without a check.
	 */
	private List<HQZC_Bean> listItems;

	public XXFBAdapter(Context context, List<HQZC_Bean> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		Log.d("yin", "listItems:" + listItems);
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Only replaces the reference; the next getCount and getView calls, and click handlers already
	 * attached, read the new list.
	 */
	public void setmes(List<HQZC_Bean> listItem2) {
		this.listItems = listItem2;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		if (convertView == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.xxsd_item, null);
			listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);
			listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.t1.setText(listItems.get(position).getTittle());
		// getDay is shown as supplied, with no calculation here, wrapped in red font markup by
		// Html.fromHtml.
		listItemView.t2.setText(Html.fromHtml("<font color='#FF0000'>"
				+ listItems.get(position).getDay() + "</font> 天"));
		listItemView.time.setText("发布日期：" + listItems.get(position).getShowtime());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The record is read from the current list at click time, and the listener is
				// re-attached on every getView call so it matches the row's current position.
				HQZC_Bean config = listItems.get(position);
				Intent intent = new Intent();
				intent.setClass(context, TZGG_XQ.class);
				Bundle mybundle = new Bundle();
				mybundle.putSerializable("DZGG", config);
				intent.putExtras(mybundle);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public TextView t1, t2, t4, time, textView;
	}

}
