/*
 * Binds a list of news beans to rows through a reused holder. Each row opens the detail screen
 * with its bean. The list reference is shared with the caller, and setmes swaps it.
 */
package com.example.YNQYFW.xxsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.xxsd.XXSD_XQ2_new;
import com.example.YNQYFW.xxsd.model.XXSD_Bean;

import java.util.List;

/**
 * Rows of the news list (XXSD): title, issuing department and date. A tap opens XXSD_XQ2_new
 * with the row's bean under "DZGG".
 */
public class XXSDAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private List<XXSD_Bean> listItems;

	public XXSDAdapter(Context context, List<XXSD_Bean> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the view to
	 * update.
	 */
	public void setmes(List<XXSD_Bean> listItems) {
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// A new row is inflated once, and its three TextViews are kept in a tag. Recycled rows
		// reuse the tag and skip findViewById.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.xxsd_item, null);
			listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);
			listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		XXSD_Bean bean = listItems.get(position);
		listItemView.t1.setText(bean.getTittle());
		listItemView.t2.setText(bean.getAreaname());
		// The date is shown exactly as the server sent it, after a fixed "publication date" label.
		listItemView.time.setText("发布日期：" + bean.getShowtime());
		// The listener is set again on every bind, so a recycled row opens the bean it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, XXSD_XQ2_new.class);
				Bundle bundle = new Bundle();
				// The bean is read again at tap time, so it follows the current list. The context
				// must be able to start an activity, since no new-task flag is added.
				bundle.putSerializable("DZGG", listItems.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * The row holder that is stored as each recycled row's tag.
	 */
	public final class ListItemView {
		public TextView t1, t2, time;
	}
}
