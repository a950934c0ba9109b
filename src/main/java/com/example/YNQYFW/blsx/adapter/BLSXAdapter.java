/*
 * Adapter for the row list that leads into BLSX3: each row, inflated from blsx_item, shows a
 * bean's XWLB_MC and XWLB_WHSJ. A tap starts BLSX3 with that bean serialized under "DZGG", the key
 * BLSX3 reads for its title and request id. setmes swaps the backing list without redrawing, so
 * notifyDataSetChanged must follow it.
 */
package com.example.YNQYFW.blsx.adapter;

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
import com.example.YNQYFW.blsx.BLSX3;
import com.example.YNQYFW.blsx.model.BLSX_Bean;

import java.util.List;

public class BLSXAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	private List<BLSX_Bean> listItems;// 信息集合
	private LayoutInflater listContainer;// 视图容器
	/**
	 * View holder stored as the row's tag so a recycled row skips findViewById; only t1 and t2 are
	 * filled.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView t1;
		public TextView t2;
		public TextView t3;
		public TextView t4;
		public TextView textView;

	}


	public BLSXAdapter(Context context, List<BLSX_Bean> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		Log.d("yin", "listItems:" + listItems);
	}

	public int getCount() {
		return listItems.size();
	}
	/**
	 * Every row gives null here and id 0 below, so rows cannot be looked up through these two
	 * methods.
	 */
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
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// is built once.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.blsx_item, null);
			listItemView.t1 = (TextView) convertView
					.findViewById(R.id.t1);
			listItemView.t2 = (TextView) convertView
					.findViewById(R.id.t2);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.t1.setText(listItems.get(position).getXWLB_MC());
		listItemView.t2.setText(listItems.get(position).getXWLB_WHSJ());
		// The listener is set again on every bind, so a recycled row opens the bean at its current
		// position, not the one it was built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's own object is what gets serialized.
				BLSX_Bean article1 = listItems.get(position);
				Intent it = new Intent();
				it.setClass(context, BLSX3.class);
				Bundle bd = new Bundle();
				bd.putSerializable("DZGG", article1);
				it.putExtras(bd);
				context.startActivity(it);

			}
		});
		return convertView;
	}

}
