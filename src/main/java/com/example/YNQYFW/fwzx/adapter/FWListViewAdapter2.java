/*
 * Feeds a ListView of FWZX_Bean items with fwzx_item2 rows showing title, enterprise, submit time,
 * service staff name and acname, plus a status icon for some items. getView inflates or recycles a
 * row, caches its views in a ListItemView tag, binds the item at that position and attaches a
 * click listener that opens yjysq4_new with the item. setmes swaps the backing list, and getCount
 * follows its size.
 */
package com.example.YNQYFW.fwzx.adapter;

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
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.yjysq4_new;

import java.util.List;

public class FWListViewAdapter2 extends BaseAdapter {
    private Context context;// 运行上下文
    private List<FWZX_Bean> listItems;// 信息集合
    private LayoutInflater listContainer;// 视图容器

    public final class ListItemView { // 自定义控件集合

        public TextView t1;

        public TextView t2;

        public TextView t3;

        public ImageView py;

        public ImageView PY2;

        public TextView t4;

        public TextView textView;
    }

    public FWListViewAdapter2(Context context, List<FWZX_Bean> listItems) {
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
        // With no row to reuse, one is inflated and its seven views are found once and cached in
        // the tag; a recycled row hands its cached holder back instead.
        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.fwzx_item2, null);

            listItemView = new ListItemView();

            listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);

            listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);

            listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);

            listItemView.t4 = (TextView) convertView.findViewById(R.id.t4);

            listItemView.textView = (TextView) convertView.findViewById(R.id.textView);

            listItemView.py = (ImageView) convertView.findViewById(R.id.PY);

            listItemView.PY2 = (ImageView) convertView.findViewById(R.id.PY2);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        listItemView.t1.setText(listItems.get(position).getTitle());
        listItemView.t2.setText(listItems.get(position).getEnterprise());
        listItemView.t3.setText("提交时间：" + listItems.get(position).getSubminttime());
        listItemView.t4.setText("服务专员：" + listItems.get(position).getGgldname());
        listItemView.textView.setText(listItems.get(position).getAcname());

            // check_aid must be non-null or equals throws. Only items whose check_aid is "0" show
            // PY2, with the yfh image when reply content is non-null and dhf otherwise; any other
            // value hides PY2, which also clears an icon left on a recycled row.
            if(listItems.get(position).getCheck_aid().equals("0")){
                listItemView.PY2.setVisibility(ImageView.VISIBLE);
                if(listItems.get(position).getReplaycontent()!=null){
                    listItemView.PY2.setBackgroundResource(R.mipmap.yfh);
                }else{
                    listItemView.PY2.setBackgroundResource(R.mipmap.dhf);
                }
            }else{
                listItemView.PY2.setVisibility(ImageView.GONE);
            }
        // The listener is replaced on every bind, so a recycled row's click uses the position it
        // was last bound to, not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own bean is what gets sent.
                FWZX_Bean mSubscriberData = listItems.get(position);
                Intent intent = new Intent();
                intent.setClass(context, yjysq4_new.class);
                Bundle bundle = new Bundle();
                // The item travels as a Serializable extra under the key "DZGG", so the started
                // screen has to read it with that same key.
                bundle.putSerializable("DZGG", mSubscriberData);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
