/*
 * Shows a list of XXSD_Bean items, one row per item, with each row giving the item's title and
 * show time from the zcsc_item layout. Tapping a row opens ZCSC_XQ with that item. Rows are
 * recycled through a ListItemView holder stored as the view tag.
 */
package com.example.YNQYFW.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.my.ZCSC_XQ;
import com.example.YNQYFW.xxsd.model.XXSD_Bean;

import java.util.List;

public class ZCSCAdapter extends BaseAdapter {

	private LayoutInflater listContainer; // 视图容器
	private List<XXSD_Bean> listItems; // 视图列表
	private Context context;

	public ZCSCAdapter(Context context, List<XXSD_Bean> l) {
		super();
		this.context = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = l;
		Log.d("yin", "listItems:" + l);

	}

	/**
	 * Holds the three TextViews looked up once per inflated row, so recycled rows skip
	 * findViewById.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView t1;
		public TextView t2;
		public TextView t3;
	}

	@Override
	public int getCount() {
		// Reads listItems directly, so a null list given to the constructor or setmes throws here.
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setmes(List<XXSD_Bean> l) {
		// Only swaps the list reference and asks for no refresh, so the view redraws only when
		// notifyDataSetChanged is called on this adapter.
		this.listItems = l;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 自定义视图
		ListItemView listItemView = null;
		// A null convertView means no row to recycle, so one is inflated and its holder attached;
		// otherwise the holder saved on the reused row is taken back.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取zcsc_item布局文件的视图
			convertView = listContainer.inflate(R.layout.zcsc_item, null);
			// 获取控件对象
			listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);
			listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);
			listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字
		listItemView.t1.setText(listItems.get(position).getTittle());
		listItemView.t2.setText(listItems.get(position).getShowtime());
		// The third field stays hidden in every row.
		listItemView.t3.setVisibility(View.GONE);
		// A new listener is set on each bind, replacing the recycled row's old one, so the
		// captured position matches the item now shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XXSD_Bean xxsd = listItems.get(position);
				Intent intent = new Intent();
				intent.setClass(context, ZCSC_XQ.class);
				Bundle bundle = new Bundle();
				// The item goes under key "DZGG" as a Serializable, and the receiving activity
				// must read that same key.
				bundle.putSerializable("DZGG", xxsd);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}
