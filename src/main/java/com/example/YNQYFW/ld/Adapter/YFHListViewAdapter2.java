/*
 * Binds FWZX_Bean records to rows of the fwzx_item2 layout and opens a detail screen when a row is
 * tapped. getView reuses rows through a ListItemView holder kept in the view's tag and fills in
 * the title, enterprise, submit time and acname. It then decides two optional parts: a badge image
 * and a service-staff line. The staff line depends on the logged-in user name, which is read from
 * the sdlxLogin preferences on every bind, so it follows the current login without rebuilding the
 * adapter. Tapping a row passes the selected bean to YB_SQHF_XQ4_new as a Serializable extra.
 */
package com.example.YNQYFW.ld.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.ld.slqk.YB_SQHF_XQ4_new;

import java.util.List;

/**
 * 自定义适配器
 * 
 */
public class YFHListViewAdapter2 extends BaseAdapter {
	private Context context;// 运行上下文
	private List<FWZX_Bean> listItems;
	private LayoutInflater listContainer;// 视图容器
	private String name;
	public final class ListItemView { // 自定义控件集合
		public TextView t1;
		public TextView t2;
		public TextView t3;
		public TextView t4;
		ImageView py;
		public TextView textView;
	}
	
//	实例化Adapter
	public YFHListViewAdapter2(Context context, List<FWZX_Bean> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;

		Log.d("yin", "listItems:" + listItems);
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Swaps the list reference without notifying the ListView, so call notifyDataSetChanged
	 * afterwards. Click listeners already bound will read from the new list, because they look up
	 * their item by position at click time.
	 */
	public void setmes(List<FWZX_Bean> datas) {
		listItems = datas;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		final ListItemView listItemView ;

		if (convertView == null) {
			listItemView = new ListItemView();

			// 获取listItme布局文件的视图
			convertView = listContainer.inflate(R.layout.fwzx_item2, null);

			// 获取控件对象

			listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);
			listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);
			listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);
			listItemView.t4 = (TextView) convertView.findViewById(R.id.t4);

			listItemView.textView  = (TextView) convertView.findViewById(R.id.textView);
			listItemView.py= (ImageView) convertView.findViewById(R.id.PY);
			// 设置控件集到convertView
			convertView.setTag(listItemView);

		} else {		
			listItemView = (ListItemView) convertView.getTag();
		}
// Read on each bind rather than in the constructor, so every row sees the stored user name. The
// value defaults to an empty string, so the equals call below cannot fail on a missing key.
SharedPreferences sp = context.getSharedPreferences("sdlxLogin",
		Activity.MODE_PRIVATE);
		name = sp.getString("name", "");//用户名
		listItemView.t1.setText(listItems.get(position).getTitle());
		listItemView.t2.setText(listItems.get(position).getEnterprise());
		listItemView.t3.setText("提交时间："+listItems.get(position).getSubminttime());
		listItemView.textView.setText(listItems.get(position).getAcname());

		// The badge only shows when the score is "5". When getMybmscore is null the image is hidden.
		if(listItems.get(position).getMybmscore()!=null){

			// The constant goes first so that a null score hides the badge instead of throwing.
			// Every branch sets the visibility explicitly, because a recycled row may still show
			// the badge from its previous item.
			if ("5".equals(listItems.get(position).getScore())){
				listItemView.py.setBackgroundResource(R.mipmap.dz);

				listItemView.py.setVisibility(View.VISIBLE);
			}else {
				listItemView.py.setVisibility(View.GONE);
			}
		}else {
			listItemView.py.setVisibility(View.GONE);
		}
		// Hidden when the logged-in user is the row's staff member and shown otherwise, e.g. user
		// A on a row whose ggldname is B shows "服务专员：B". Both branches set the visibility, so a
		// recycled row does not keep the old state.
		if (name.equals(listItems.get(position).getGgldname())){
			listItemView.t4.setVisibility(View.GONE);

		}else {
			listItemView.t4.setVisibility(View.VISIBLE);
			listItemView.t4.setText("服务专员："+listItems.get(position).getGgldname());

		}


		// A new listener is bound on every call, so the captured position always matches the item
		// this recycled row now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FWZX_Bean data = listItems.get(position);//获取数据
				Intent intent = new Intent();
				intent.setClass(context, YB_SQHF_XQ4_new.class);// 打开新的Activity
				Bundle bundle = new Bundle();
				// The key "DZGG" must match the key the receiving Activity reads the bean from.
				bundle.putSerializable("DZGG", data);//序列化，将Bean传递到下一个Activity
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
