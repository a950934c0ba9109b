/*
 * Feeds a ListView of FWZX2_Bean items through time_item2 rows, setting each row's content and
 * creation time. getView inflates a row the first time and caches its views in a ListItemView tag,
 * then reuses the cached views for recycled rows; setmes swaps the list that getCount and getView
 * read.
 */
package com.example.YNQYFW.fwzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX2_Bean;

import java.util.Date;
import java.util.List;

public class TimeAdapter2 extends BaseAdapter {
    private Context context;
    private List<FWZX2_Bean> listItems;
    private LayoutInflater listContainer;
    Date dBegin;
    Date dEnd;
    private String times;
    private String gcmc;

     /**
      * text03 and text04 are never looked up, so they stay null in every holder.
      */
     public  final class ListItemView {
        public TextView text01, text02, text03, text04, text05;

        public ImageView im1;
    }

    public TimeAdapter2(Context context, List<FWZX2_Bean> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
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

    // 更新列表内容
    public void setmes(List<FWZX2_Bean> listItems) {
        this.listItems = listItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.time_item2, null);
            listItemView = new ListItemView();
            listItemView.text01 = (TextView) convertView.findViewById(R.id.text1);
            listItemView.text02 = (TextView) convertView.findViewById(R.id.text2);
            listItemView.text05 = (TextView) convertView.findViewById(R.id.text5);
            listItemView.im1 = (ImageView) convertView.findViewById(R.id.im1);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // Only text02 (lcontent) and text05 (createtime) are written on each bind; text01 and im1
        // keep whatever the layout or an earlier bind left in them.
        listItemView.text02.setText(listItems.get(position).getLcontent());
        listItemView.text05.setText(listItems.get(position).getCreatetime());

        return convertView;
    }
}
