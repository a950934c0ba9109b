/*
 * Adapts a list of FWTD_Bean to rows of the fwtd_item layout and shows each bean's dname in t1.
 * Rows are recycled through a ListItemView holder kept as the view's tag. Tapping a row opens
 * FWTD2 with that row's bean under "DZGG".
 */
package com.example.YNQYFW.fwtd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwtd.model.FWTD_Bean;

import java.util.List;

public class FWTDAdapter extends BaseAdapter {
    private LayoutInflater listContainer; // 视图容器

    private Context context;
    public final class ListItemView { // 自定义控件集合
        public TextView t1;
        public TextView t2;
        public ImageView image;

    }
    private List<FWTD_Bean> listItems;
    /**
     * Only swaps the list reference; the owning view shows the new items only after
     * notifyDataSetChanged is called.
     */
    public  void setmes(List<FWTD_Bean> listItems){
        this.listItems = listItems;

    }

    public FWTDAdapter(Context context, List<FWTD_Bean> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.listItems = listItems;
        Log.d("applog", "listItems:" + listItems);
    }

    @Override
    public int getCount() {
        // listItems must not be null, since the count comes straight from it.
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
     * ListView Item设置
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ListItemView listItemView = null;

        // A layout is inflated only when no recycled view is offered; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            listItemView = new ListItemView();
            // 获取fwtd_item布局文件的视图
            convertView = listContainer.inflate(R.layout.fwtd_item, null);

            // 获取控件对象

            listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);
            listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);


            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.t1.setText(listItems.get(position).getDname());
        // A new listener is set on every bind, so the captured position matches the row's current
        // item after recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FWTD_Bean json = new FWTD_Bean();
                FWTD_Bean ap = (FWTD_Bean) listItems.get(position);

                Intent intent = new Intent();
                intent.setClass(context, FWTD2.class);
                Bundle mBundle = new Bundle();
                // The key must match the one FWTD2 reads in findview.
                mBundle.putSerializable("DZGG", ap);
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
