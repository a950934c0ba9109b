/*
 * Binds a list of FWZX_Bean records to rows of the dhf_list_item2 layout, reusing recycled rows
 * through a ListItemView holder kept as the view tag. For each row, getView fills in the title,
 * enterprise and submit time, and counts the whole days since submission. It also toggles the PY
 * marker and the service-officer line, and attaches a click handler that opens DB_SQHF_XQ4_new
 * with the row's bean.
 */
package com.example.YNQYFW.ld.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.ld.slqk.DB_SQHF_XQ4_new;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DHFListAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private Context context;
	/**
	 * Must be non-null, since getCount calls size() on it without a check.
	 */
	private List<FWZX_Bean> listItems;
	private String name;

	public DHFListAdapter(Context context, List<FWZX_Bean> listItems) {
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
	 * Only swaps the reference, so getCount, getView and click handlers already attached read the
	 * new list from then on.
	 */
	public void setmes(List<FWZX_Bean> listItem2) {
		this.listItems = listItem2;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// A null convertView means nothing can be recycled, so the layout is inflated and its
		// child views are looked up once and cached in the tag; a recycled row takes them back
		// from the tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.dhf_list_item2, null);
			listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);
			listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);
			listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);
			listItemView.t4 = (TextView) convertView.findViewById(R.id.t4);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			listItemView.textView = (TextView) convertView
					.findViewById(R.id.textView);
			listItemView.py = (ImageView)convertView.findViewById(R.id.PY);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// A null value leaves the marker as the recycled row had it; "1" shows it with the cb
		// background, and "0" or any other value hides it.
		if(listItems.get(position).getReplayaid()!=null){
			if(listItems.get(position).getReplayaid().equals("0")){
				listItemView.py.setVisibility(View.GONE);
			}else if(listItems.get(position).getReplayaid().equals("1")){
				listItemView.py.setVisibility(View.VISIBLE);
				listItemView.py.setBackgroundResource(R.mipmap.cb);
			}else{
				listItemView.py.setVisibility(View.GONE);
			}
		}
        SharedPreferences sp = context.getSharedPreferences("sdlxLogin",
        		Activity.MODE_PRIVATE);
		name = sp.getString("name","");
		listItemView.t1.setText(listItems.get(position).getTitle());
		listItemView.t2.setText(listItems.get(position).getEnterprise());
		listItemView.t3.setText("提交时间：" + listItems.get(position).getSubminttime());

		String str = listItems.get(position).getSubminttime();
		// Drops the last six characters, leaving the part parsed as yyyy-MM-dd; a null or
		// shorter-than-six submit time throws here.
		String d = str.substring(0, str.length() - 6);

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date1 = sdf.format(date);
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		Date s = null;

		try {
			s = sdf1.parse(d);
			// date1 carries a time part, but parse stops after the yyyy-MM-dd pattern, so e is the
			// start of today just as s is the start of the submit day.
			Date e = sdf1.parse(date1);

			// Integer division by one day in milliseconds (86,400,000) truncates; for a submit day
			// two days back, (172,800,000 + 1,000,000) / 86,400,000 gives 2.
			long a = (e.getTime() - s.getTime() + 1000000) / (60 * 60 * 24 * 1000);
			listItemView.time.setText(Html.fromHtml("提交<font color='#FF0000'> "
					+ a + " </font>天"));
		} catch (ParseException e) {
			// On a parse failure the time view is left as it was.
			e.printStackTrace();
		}

		// The stored name defaults to an empty string, so the officer line is hidden only when it
		// matches the record's officer name.
		if (name.equals(listItems.get(position).getGgldname())) {
			listItemView.t4.setVisibility(View.GONE);
		} else {
			listItemView.t4.setVisibility(View.VISIBLE);
			listItemView.t4.setText("服务专员：" + listItems.get(position).getGgldname());
		}
		listItemView.textView.setText(listItems.get(position).getAcname());

		/**
		 * 跳转详情页面
		 */
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// position is captured per getView call and the listener is replaced each time, so
				// a recycled row opens the record it currently shows.
				FWZX_Bean config = listItems.get(position);
				Intent intent = new Intent();
				intent.setClass(context, DB_SQHF_XQ4_new.class);
				Bundle mybundle = new Bundle();
				mybundle.putSerializable("DZGG", config);
				intent.putExtra("page", "0");
				intent.putExtras(mybundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public TextView t1,t2,t3,t4,time,textView;
		ImageView py;
	}

}
