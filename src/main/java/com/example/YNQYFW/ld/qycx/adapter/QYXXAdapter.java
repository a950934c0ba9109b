/*
 * Binds a list of QYXX_Bean records to rows of the qyxx_item layout and opens QYXX_XQ for a tapped
 * row. getView inflates a row only when no recycled view is given and keeps its child views in a
 * ListItemView stored as the row's tag. Every bind then sets the enterprise, area, optional title
 * and linked-leader text, and either a bundled icon or a remote image. The list reference belongs
 * to the caller and can be swapped through setmes.
 */
package com.example.YNQYFW.ld.qycx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.qycx.QYXX_XQ;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
import com.example.YNQYFW.util.WebServiceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QYXXAdapter extends BaseAdapter {
	private LayoutInflater listContainer; //视图容器
	private List<QYXX_Bean> listItems;
	/**
	 * ListItemView类（UI显示）
	 *
	 */
	public final class ListItemView{ //自定义控件集合
		public TextView textView;
		public TextView t1;
		public TextView t2;
		public TextView t4;
		public TextView t3;
		ImageView image;
	}

	/**
	 * One options object is shared by every row, so an image fetched once is served from the
	 * memory or disk cache on later binds.
	 */
	DisplayImageOptions options= new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
	private Context context;
	public QYXXAdapter(Context context, List<QYXX_Bean> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
		this.listItems = listItems;
		//listItems存放数据
	}
	@Override
	public int getCount() {
		// A null list gives an empty ListView instead of throwing.
		if (listItems==null) return 0;
		//返回数据集的长度
		return listItems.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	/**
	 * Swaps the backing list without redrawing; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setmes(List<QYXX_Bean> list) {
		listItems = list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//顾名思义，convertView 是换掉的意思, 它是 ListView 中的概念;当第一屏时,为每个adapter 填充一个 item 的view,当滚动时,原先第一个即将不看的 item 的view,将被拿来再次填充;

		ListItemView  listItemView = null;
		if (convertView == null) {          //convertView 为 null，重新填充;不为 null，直接在此基础上修改
			listItemView= new ListItemView();
			//获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.qyxx_item, null); //layoutInflater来把某个xml文件变成view对象

			//获取控件对象
			listItemView.t1 = (TextView) convertView.findViewById(R.id.text1);
			listItemView.t2= (TextView) convertView.findViewById(R.id.text2_1);
			listItemView.t3= (TextView) convertView.findViewById(R.id.text2_2);
			listItemView.t4= (TextView) convertView.findViewById(R.id.text03);
			listItemView.image= (ImageView) convertView.findViewById(R.id.im1);
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		//设置企业名称
		listItemView.t1.setText(listItems.get(position).getEnterprise());
		//设置地区名称
		listItemView.t2.setText(listItems.get(position).getAreaname());
		//有标题时才显示标题
		if (listItems.get(position).getTittle()==null||
				listItems.get(position).getTittle().length()==0
				||listItems.get(position).getTittle().equals("null")){
			listItemView.t3.setVisibility(View.GONE);
		}else{
			listItemView.t3.setVisibility(View.VISIBLE);
			listItemView.t3.setText(listItems.get(position).getTittle());
		}
		//挂钩领导
		listItemView.t4.setText("挂钩领导："+listItems.get(position).getGGLD());
		//有图片地址时加载网络图片，否则显示默认图标
		if (listItems.get(position).getUnit_JSFZR()==null||
				listItems.get(position).getUnit_JSFZR().length()==0
				||listItems.get(position).getUnit_JSFZR().equals("null")){
			listItemView.image.setImageResource(R.mipmap.qy);
		}else{
			ImageLoader.getInstance().displayImage(WebServiceUtil.getURL2()+listItems.get(position).getUnit_JSFZR(),
					listItemView.image,options);
		}

         // The listener is set again on every bind because it captures position; a recycled row
         // that kept its old listener would open the previous record.
         convertView.setOnClickListener(new View.OnClickListener() {   //通过匿名内部类设置监听事件


			@Override
			public void onClick(View paramView)  {
				QYXX_Bean detailData = new QYXX_Bean();  //页面对应的实体类
				detailData = listItems.get(position);
				Intent intent=new Intent();
				intent.setClass(context, QYXX_XQ.class);
				Bundle bundle = new Bundle();
				// QYXX_XQ receives the tapped record under the key DZGG, which needs QYXX_Bean to
				// be Serializable.
				bundle.putSerializable("DZGG",detailData);
				intent.putExtras(bundle);
				context.startActivity(intent);

			}

		});
		return convertView;
	}

}
