/*
 * Feeds a ListView from a list of FWZX_Bean items, one fwzx_item row each, showing title, submit
 * time and content plus either a reply block or a pending marker. The constructor and setmes store
 * the list, getCount reports its size, and getView inflates or recycles a row, binds it from the
 * item at that position and returns it. Each row caches its child views in a ListItemView kept as
 * the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.example.YNQYFW.fwzx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;

import java.util.List;

public class FWListViewAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private List<FWZX_Bean> listItems;// 信息集合
    private LayoutInflater listContainer;// 视图容器

    /**
     * Holder for one row's child views, filled once per inflated row and reused through the view
     * tag.
     */
    public final class ListItemView { // 自定义控件集合

        public TextView t1;

        public TextView t2;

        public TextView t3;

        public ImageView image;

        public TextView t4;

        public TextView t5;

        public TextView t6;
    }

    public FWListViewAdapter(Context context, List<FWZX_Bean> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        Log.d("yin", "listItems:" + listItems);
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    // 更新列表内容
    public void setmes(List<FWZX_Bean> listItems) {
        this.listItems = listItems;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        // A null convertView means no row is free for reuse, so one is inflated and its views are
        // found and cached; otherwise the cached holder comes back from the tag.
        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.fwzx_item, null);

            listItemView = new ListItemView();

            listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);

            listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);

            listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);

            listItemView.t4 = (TextView) convertView.findViewById(R.id.hf1);

            listItemView.t5 = (TextView) convertView.findViewById(R.id.hf2);

            listItemView.t6 = (TextView) convertView.findViewById(R.id.hf3);

            listItemView.image = (ImageView) convertView.findViewById(R.id.im1);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        listItemView.t1.setText("标题：" + listItems.get(position).getTitle());
        listItemView.t2.setText("提交时间：" + listItems.get(position).getSubminttime());
        listItemView.t3.setText(listItems.get(position).getContent());

        // A non-null reply content marks a replied item: with dname "X", t4 reads "X回复：", t5 shows
        // the reply time and t6 the reply text. A null one hides t4 and t5 and puts the pending
        // text in t6.
        if (listItems.get(position).getReplaycontent() != null) {
            listItemView.t4.setVisibility(TextView.VISIBLE);
            listItemView.t5.setVisibility(TextView.VISIBLE);
            listItemView.t4.setText(listItems.get(position).getDname()+"回复：");
            listItemView.t5.setText("回复时间："+listItems.get(position).getReplaytime());
            listItemView.t6.setText(listItems.get(position).getReplaycontent());
        } else {
            // These views are hidden here and made visible again in the reply branch, so a
            // recycled row that once showed a pending item shows them for a replied item.
            listItemView.t4.setVisibility(TextView.GONE);
            listItemView.t6.setText("待回复");
            listItemView.t5.setVisibility(TextView.GONE);

        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }
}
