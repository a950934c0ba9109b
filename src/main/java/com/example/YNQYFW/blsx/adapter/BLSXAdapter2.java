/*
 * Display-only adapter used by BLSX3: each row, inflated from blsx_item2, shows a bean's XWGL_BT
 * and XWGL_ZW and has no click handling of its own. setmes only replaces the list reference, so
 * BLSX3 calls notifyDataSetChanged after each setmes.
 */
package com.example.YNQYFW.blsx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.blsx.model.BLSX_Bean;

import java.util.ArrayList;
import java.util.List;

public class BLSXAdapter2 extends BaseAdapter {
	private Context context;// 运行上下文
	private List<BLSX_Bean> listItems;// 信息集合
	private LayoutInflater listContainer;// 视图容器
	public final class ListItemView { // 自定义控件集合
		public TextView t1;
		public TextView t2;
		public TextView t3;
		public TextView t4;
		public TextView textView;

	}

	String[] mItems = new String[] {
	
	};

	// 存放字符串数组的集合
	List<String> itemNames = new ArrayList<String>();

	public BLSXAdapter2(Context context, List<BLSX_Bean> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		Log.d("yin", "listItems:" + listItems);
	}

	/**
	 * The count follows whichever list the constructor or setmes gave last.
	 */
	public int getCount() {
		return listItems.size();
	}
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setmes(List<BLSX_Bean> listItems) {
		this.listItems = listItems;
	}

	// 获取item视图
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// With no recycled row, a new one is inflated and its holder is stored as the tag;
		// otherwise the stored holder is reused.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.blsx_item2, null);
			listItemView.t1 = (TextView) convertView
					.findViewById(R.id.t1);
			listItemView.t2 = (TextView) convertView
					.findViewById(R.id.t2);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never keeps the previous bean's
		// text.
		listItemView.t1.setText(listItems.get(position).getXWGL_BT());
		listItemView.t2.setText(listItems.get(position).getXWGL_ZW());
		return convertView;
	}

}
