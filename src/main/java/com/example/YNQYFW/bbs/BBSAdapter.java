/*
 * List adapter for boards: each row shows a board's name and description from a BBS_Bean. Tapping
 * a row opens BBS_list2 with that bean in the "DZGG" extra, and a long press asks for confirmation
 * before calling BanKuaiDelete on BBS_list_LD.instance. Rows reuse their views through a
 * ListItemView holder kept as the view's tag.
 */
package com.example.YNQYFW.bbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.bbs.model.BBS_Bean;

import java.util.List;

public class BBSAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;
    private List<BBS_Bean>listItems;
    /**
     * The list is kept by reference, not copied, and must be non-null because getCount calls size
     * on it.
     */
    public BBSAdapter(Context context, List<BBS_Bean> listItems) {
        this.context = context;
        listContainer =LayoutInflater.from(context);
        this.listItems = listItems;
        Log.d("yin","listItems:"+listItems);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * Only swaps the reference; nothing here notifies the list view, so the new rows are drawn on
     * the next getCount and getView pass.
     */
    public void setmes(List<BBS_Bean>listItems) {
        this.listItems=listItems;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListItemView holder;

        // A row is inflated and its TextViews cached in a holder only when no recycled view is
        // passed in; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ListItemView();
            convertView = listContainer.inflate(R.layout.bbs_item, null);
            holder.t1 = (TextView) convertView.findViewById(R.id.text1);
            holder.t2 = (TextView) convertView.findViewById(R.id.text02);
            holder.t3 = (TextView) convertView.findViewById(R.id.text03);
            convertView.setTag(holder);
        } else {
            holder = (ListItemView) convertView.getTag();
        }
        // Set on every bind because a recycled row keeps its earlier view state; in this list t2
        // is always hidden.
        holder.t2.setVisibility(View.GONE);
        holder.t1.setText(listItems.get(position).getBanKuaiName());
        holder.t3.setText(listItems.get(position).getBanKuaiMiaoShu());
        // Listeners are set again on every bind so a recycled row acts on its current position,
        // not the one it was first built for.
        convertView.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder dialog=new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dialog.setTitle("提示");
                dialog.setMessage("是否确定删除?");
                dialog.setNegativeButton("取消",new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }});
                dialog.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion goes through BBS_list_LD with the board's ID; when its static
                        // instance is null, confirming does nothing.
                        if (BBS_list_LD.instance!=null){
                            BBS_list_LD.instance.BanKuaiDelete(listItems.get(position).getID());
                        }

                    }});

                dialog.create().show();
                // Returning true consumes the long press, so the row's click listener does not
                // fire as well.
                return true;
            }});

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBS_Bean usmark=new BBS_Bean();
                usmark= listItems.get(position);
                Intent intent=new Intent();
                intent.setClass(context,BBS_list2.class);
                Bundle bundle=new Bundle();
                // The whole bean is passed as a Serializable under the key "DZGG" for BBS_list2 to
                // read.
                bundle.putSerializable("DZGG",usmark );
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return  convertView;
    }

    public final class ListItemView{
        public TextView t1;
        public TextView t2;
        public TextView t3;
        public TextView t4;

    }
}
