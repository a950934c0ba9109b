/*
 * Binds a list of QYXX_Bean records to qd_qy_item rows showing the enterprise, area, title and a
 * labelled leader name. The list is held by reference. setmes swaps it without notifying, so
 * callers must refresh the list view themselves. Rows are recycled through a ListItemView holder
 * stored in each view's tag.
 */
package com.example.YNQYFW.ld.qycx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;

import java.util.List;

public class QYlist_Newadapter extends BaseAdapter {
    private LayoutInflater listContainer;
    private List<QYXX_Bean> listItems;
    private Context context;

    /**
     * The inflater is built once from the context and reused for every row.
     */
    public QYlist_Newadapter(Context context, List<QYXX_Bean> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
    }

    /**
     * 总数
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created before any data exists.
        if (listItems == null) {
            return 0;
        } else {
            return listItems.size();
        }
    }

    /**
     * Swaps the backing list; until notifyDataSetChanged is called, the list view keeps its old
     * row count.
     */
    public void setmes(List<QYXX_Bean> listItems) {
        this.listItems = listItems;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; rows are read by position straight from listItems.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 列表项
     */
    public final class ListItemView {
        public TextView text01, t2, t3, t4;
        private RelativeLayout R1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ListItemView listItemView;
        // A new holder is built only for a fresh row; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            listItemView = new ListItemView();
            // 获取View组件
            convertView = listContainer.inflate(R.layout.qd_qy_item, null);
            listItemView.text01 = (TextView) convertView.findViewById(R.id.titleItem);
            listItemView.R1 = (RelativeLayout) convertView.findViewById(R.id.R1);
            listItemView.t2 = (TextView) convertView.findViewById(R.id.text2_1);
            listItemView.t3 = (TextView) convertView.findViewById(R.id.text2_2);
            listItemView.t4 = (TextView) convertView.findViewById(R.id.text03);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        //填充信息
        listItemView.text01.setText(listItems.get(position).getEnterprise());
        listItemView.t2.setText(listItems.get(position).getAreaname());
        listItemView.t3.setText(listItems.get(position).getTittle());
        // Prefixes the leader name with a fixed label; a null name is shown as "null" by string
        // concatenation.
        listItemView.t4.setText("挂钩领导：" + listItems.get(position).getGGLD());

        return convertView;
    }
}
