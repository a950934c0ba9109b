/*
 * Feeds a ListView of FWZX_Subbody_Bean replies with fwzx_item_n rows, each showing who replied,
 * the reply time and the reply content. getView inflates or recycles a row, caching its text views
 * in a ListItemView tag, and binds them from the item at that position; setmes replaces the list
 * that getCount and getView read.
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
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;

import java.util.List;

public class FWListViewAdapter_N extends BaseAdapter {
    private Context context;// 运行上下文
    private List<FWZX_Subbody_Bean> listItems;// 信息集合
    private LayoutInflater listContainer;// 视图容器

    /**
     * Only t1, t2 and t3 are looked up and bound in getView; the other fields stay null.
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

    public FWListViewAdapter_N(Context context, List<FWZX_Subbody_Bean> listItems) {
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
    public void setmes(List<FWZX_Subbody_Bean> listItems) {
        this.listItems = listItems;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.fwzx_item_n, null);

            listItemView = new ListItemView();

            listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);

            listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);

            listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // uname must be non-null. An empty uname or one equal to adminname gives "adminname回复：";
        // otherwise both names appear, e.g. "A" and "B" give "A    B回复：". The three tests together
        // cover every non-null uname, so t1 is always rewritten on a recycled row.
        if(listItems.get(position).getUname().equals("")){
            listItemView.t1.setText(listItems.get(position).getAdminname()+"回复：");
        }else if(listItems.get(position).getUname().equals(listItems.get(position).getAdminname())){
            listItemView.t1.setText(listItems.get(position).getAdminname()+"回复：");
        }else if(!listItems.get(position).getUname().equals(listItems.get(position).getAdminname())){
            listItemView.t1.setText(listItems.get(position).getUname()+"    "+listItems.get(position).getAdminname()+"回复：");
        }

        // The createtime string is shown as it comes from the item, after a fixed label, with no
        // date parsing.
        listItemView.t2.setText("回复时间："+listItems.get(position).getCreatetime());
        listItemView.t3.setText(listItems.get(position).getLcontent());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }
}
