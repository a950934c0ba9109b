/*
 * Binds a list of FWZX_Bean records to rows of the wjj_item2 layout. Each row shows the title,
 * enterprise, submit time, service commissioner name and acname, plus an icon whose visibility
 * follows the record's replayaid value. Row views are reused through a ListItemView holder stored
 * as the view tag. Each bound row gets a click listener that opens DB_SQHF_XQ4_new with that row's
 * bean. The whole list can be swapped with setmes.
 */
package com.example.YNQYFW.ld.inquiry.news;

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
import com.example.YNQYFW.ld.slqk.DB_SQHF_XQ4_new;

import java.util.List;

public class WJJAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and used to inflate every new row.
     */
    private LayoutInflater listContainer;
    private List<FWZX_Bean> listItems;
    private Context context;

    public WJJAdapter(Context context, List<FWZX_Bean> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        Log.d("applog", "listItems:" + listItems);
    }

    @Override
    public int getCount() {

        // The count follows whichever list the constructor or setmes last installed.
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Only replaces the reference and does not redraw. The caller must call notifyDataSetChanged
     * afterwards, as the activity's handler does after each setmes.
     */
    public void setmes(List<FWZX_Bean> listItems) {
        this.listItems = listItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // A null convertView means no row can be reused, so the layout is inflated and its views
        // are looked up once. They are cached in a holder set as the view tag, so a recycled row
        // skips findViewById on the else branch.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.wjj_item2, null);

            listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);
            listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);
            listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);
            listItemView.t4 = (TextView) convertView.findViewById(R.id.t4);
            listItemView.textView = (TextView) convertView.findViewById(R.id.textView);
             listItemView.replayIcon = (ImageView) convertView.findViewById(R.id.PY);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.t1.setText(listItems.get(position).getTitle());
        listItemView.t2.setText(listItems.get(position).getEnterprise());
        listItemView.t3.setText("提交时间：" + listItems.get(position).getSubminttime());
        listItemView.t4.setText("服务专员：" + listItems.get(position).getGgldname());
        listItemView.textView.setText(listItems.get(position).getAcname());
        // A replayaid of "1" shows the icon with the cb background, while "0" or any other value
        // hides it. When replayaid is null the visibility is left as the inflated or recycled view
        // already had it.
        if (listItems.get(position).getReplayaid() != null) {
            if (listItems.get(position).getReplayaid().equals("0")) {
                listItemView.replayIcon.setVisibility(View.GONE);
            } else if (listItems.get(position).getReplayaid().equals("1")) {
                listItemView.replayIcon.setVisibility(View.VISIBLE);
                listItemView.replayIcon.setBackgroundResource(R.mipmap.cb);
            } else {
                listItemView.replayIcon.setVisibility(View.GONE);
            }
        }
        listItemView.textView.setText(listItems.get(position).getAcname());
        // The listener is set again on every bind, so a reused view always opens the record at the
        // position it now shows. The bean goes in the "DZGG" extra as a Serializable, alongside a
        // "page" extra of "1".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //把值放进去DZGG，传递过来的这个实体类
                FWZX_Bean bean = listItems.get(position);
                Intent intent = new Intent();
                intent.setClass(context, DB_SQHF_XQ4_new.class);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("DZGG", bean);
                intent.putExtra("page", "1");
                intent.putExtras(mbundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holder for one row's views, kept in the row's tag between binds.
     */
    public final class ListItemView { //自定义控件集合

          public TextView t1;
         public TextView t2;
         public TextView t3;
         public TextView t4;
         ImageView replayIcon;
        public TextView textView;
         public TextView time;
     }

}
