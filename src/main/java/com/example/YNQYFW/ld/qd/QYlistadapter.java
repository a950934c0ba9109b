/*
 * Binds QD_QYlist rows to the qd_qy_item layout for the enterprise list. The list reference comes
 * from the constructor and can be swapped by setmes, after which the caller must call
 * notifyDataSetChanged, as QYList_New's handler does. getView reuses recycled row views through a
 * ListItemView holder kept in the view's tag, and loads each row's logo with Universal Image
 * Loader.
 */
package com.example.YNQYFW.ld.qd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.model.QD_QYlist;
import com.example.YNQYFW.util.WebServiceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QYlistadapter extends BaseAdapter {
	/**
	 * Shared by every row; images are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisc(true).build();
	private LayoutInflater listContainer; // 视图容器
	private List<QD_QYlist> listItems;
	private Context context;

	
	public QYlistadapter(Context context, List<QD_QYlist> listItems) {
		super();
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		if(listItems==null)return 0;
		return this.listItems.size();
	}
	/**
	 * Only swaps the reference; rows are not redrawn until notifyDataSetChanged is called.
	 */
	public void setmes(List<QD_QYlist> items) {
		this.listItems = items;
	}
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	// ListView Item控件缓存类
	public final class ListItemView {
		public TextView text01;// 名称
		public TextView t2;
		public TextView t3;
		public TextView t4;
		private RelativeLayout rootLayout;
		ImageView logoImage;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;//条目布局
		// A new row view is inflated only when none is recycled, and its child views are looked up
		// once and kept in the tag.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.qd_qy_item, null);
			listItemView.text01 = (TextView) convertView
					.findViewById(R.id.titleItem);		
			listItemView.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.R1);
			listItemView.t2 = (TextView) convertView
					.findViewById(R.id.text2_1);
			listItemView.t3 = (TextView) convertView
					.findViewById(R.id.text2_2);
			listItemView.t4 = (TextView) convertView
					.findViewById(R.id.text03);
			listItemView.logoImage = (ImageView) convertView.findViewById(R.id.im1);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.text01.setText(listItems.get(position).getEnterprise());
		listItemView.t2.setText(listItems.get(position).getAreaname());
		listItemView.t3.setText(listItems.get(position).getTittle());
		listItemView.t4.setText("挂钩领导："+listItems.get(position).getGGLD());
		// Loads WebServiceUtil.getURL2() plus Unit_JSFZR when that value is non-null, non-empty
		// and not the text "null"; otherwise the bundled qy image is set, so a recycled row always
		// gets a fresh image.
		if(listItems.get(position).getUnit_JSFZR() != null&&listItems.get(position).getUnit_JSFZR().length() != 0&&!listItems.get(position).getUnit_JSFZR().equals("null")){
			ImageLoader.getInstance().displayImage(WebServiceUtil.getURL2()+listItems.get(position).getUnit_JSFZR(), listItemView.logoImage, options);
			}else{
			listItemView.logoImage.setImageResource(R.mipmap.qy);
		}

		return convertView;
	}
}
