/*
 * Binds a list of department beans to rows of the zj_bm layout, filling only the titleItem text
 * with each bean's department name. It keeps the caller's list by reference and reuses recycled
 * row views through a holder object stored as each view's tag.
 */
package com.example.YNQYFW.ld.slqk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.model.ZJBM_Bean;

import java.util.List;

public class ZJMadapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater listContainer; // 视图容器
	private List<ZJBM_Bean> listItems;

	public ZJMadapter(Context context, List<ZJBM_Bean> list)
	{

		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = list;
	}

	@Override
	public int getCount()
	{
		// A null list is treated as zero rows.
		if (listItems == null)
			return 0;
		return listItems.size();
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setmes(List<ZJBM_Bean> list)
	{
		listItems = list;
	}

	@Override
	public Object getItem(int arg0)
	{
		// Returns null, and getItemId returns 0, so callers look beans up in their own list by
		// position, as ZJBMList does.
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemView listItemView = null;
		// The inflate and the findViewById lookups happen only for new views; recycled views reuse
		// the holder stored in their tag.
		if (convertView == null)
		{
			listItemView = new ListItemView();

			convertView = listContainer.inflate(R.layout.zj_bm, null);

			listItemView.text01 = (TextView) convertView
					.findViewById(R.id.titleItem);
			listItemView.R1 = (RelativeLayout) convertView
					.findViewById(R.id.R1);

			listItemView.t2 = (TextView) convertView.findViewById(R.id.text2_1);
			listItemView.t3 = (TextView) convertView.findViewById(R.id.text2_2);
			listItemView.t4 = (TextView) convertView.findViewById(R.id.text03);

			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}

		// Only the department name is bound; the other holder views keep whatever the layout gives
		// them.
		listItemView.text01.setText(listItems.get(position).getDname());

		return convertView;
	}

	public final class ListItemView

	{

		public TextView t2;
		public TextView t3;
		public TextView t4;
		public TextView text01;

		private RelativeLayout R1;

	}

}
