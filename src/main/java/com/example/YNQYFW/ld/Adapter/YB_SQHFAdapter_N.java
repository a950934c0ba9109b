/*
 * Binds a list of FWZX_Subbody_Bean reply records to rows of the ld_ybsqhf layout for a ListView.
 * getView inflates a row only when there is no recycled row. It caches the row's text views in a
 * ListItemView holder kept as the row's tag and reuses that holder when the list recycles the row.
 * Each row shows a reply header, the reply time and the reply content, and setmes can swap in a
 * new list.
 */
package com.example.YNQYFW.ld.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;

import java.util.List;

public class YB_SQHFAdapter_N extends BaseAdapter {
	private Context context;// 运行上下文
	private List<FWZX_Subbody_Bean> listItems;
	private LayoutInflater listContainer;// 视图容器

	/**
	 * Holder that saves findViewById lookups on recycled rows; getView fills only t1, t2 and t3.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView t1;
		public TextView t2;
		public TextView t3;
		public TextView t4;
		public TextView t5;
		public TextView t6;
		public ImageView image;
	}

	// 实例化Adapter
	public YB_SQHFAdapter_N(Context context, List<FWZX_Subbody_Bean> listItems) {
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
	 * Replaces the list reference only, without redrawing. The caller must call
	 * notifyDataSetChanged afterwards so that getCount and getView use the new data.
	 */
	public void setmes(List<FWZX_Subbody_Bean> datas) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;

		if (convertView == null) {
			listItemView = new ListItemView();

			// 获取listItme布局文件的视图
			convertView = listContainer
					.inflate(R.layout.ld_ybsqhf, null);

			// 获取控件对象

			listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);
			listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);
			listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			// A recycled row already carries the holder set as its tag at inflation, so no lookups
			// are repeated.
			listItemView = (ListItemView) convertView.getTag();
		}

        // getUname must not be null here. An empty uname, or a uname equal to adminname, gives the
        // admin name alone, e.g. adminname B yields "B回复：". Any other uname gives both names, e.g.
        // uname A and adminname B yield "A    B回复：". The last else-if's condition always holds
        // when it is reached, so every row gets a header.
        if (listItems.get(position).getUname().equals("")){

			listItemView.t1.setText(listItems.get(position).getAdminname()+"回复：");
		} else if (listItems.get(position).getUname().equals(listItems.get(position).getAdminname())){
			listItemView.t1.setText(listItems.get(position).getAdminname()+"回复：");
		}else if (!listItems.get(position).getUname().equals(listItems.get(position).getAdminname())){
			listItemView.t1.setText(listItems.get(position).getUname()+"    "+listItems.get(position).getAdminname()+"回复：");
		}

		
		listItemView.t2.setText("回复时间：" + listItems.get(position).getCreatetime());
		listItemView.t3.setText(listItems.get(position).getLcontent());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});
		return convertView;
	}



}
