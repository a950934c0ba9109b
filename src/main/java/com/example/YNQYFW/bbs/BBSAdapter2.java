/*
 * List adapter for the posts in a board: each row shows a post's title, author and time from a
 * BBS_Bean2. Tapping a row opens BBS_XQ with that bean in the "DZGG" extra. A long press is
 * checked against the current user's name, read from the "sdlxLogin" preferences, and for the
 * author's own posts a confirmation leads to BBS_list2.instance.TieZiDelete. Rows reuse their
 * views through a ListItemView holder kept as the view's tag.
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
import com.example.YNQYFW.bbs.model.BBS_Bean2;

import java.util.List;

public class BBSAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;
    private List<BBS_Bean2>listItems;
    /**
     * Current user's display name, refreshed in each getView and compared with a post's UserName
     * to decide whether deleting is offered.
     */
    private  String name;
    /**
     * The list is kept by reference, not copied, and must be non-null because getCount calls size
     * on it.
     */
    public BBSAdapter2(Context context, List<BBS_Bean2> listItems) {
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
    public void setmes(List<BBS_Bean2>listItems) {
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

        // A row is inflated and its TextViews cached only when no recycled view is passed in;
        // otherwise the holder in the tag is reused.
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
        // All three texts are set on every bind because recycled rows keep old values; the author
        // and time get fixed labels in front.
        holder.t2.setText("发帖人："+listItems.get(position).getUserName());
        holder.t1.setText(listItems.get(position).getTitleStr());
        holder.t3.setText("发帖时间："+listItems.get(position).getTimeStr());
        // Read again for each row, so a change of the stored name takes effect from the next bind.
        name=context.getSharedPreferences("sdlxLogin", 0).getString("name","");

        // Listeners are set again on every bind so a recycled row acts on its current position.
        convertView.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                // Only the user whose name equals the author (UserName) gets the delete dialog; for others
                // the long press is used up with no effect.
                if (listItems.get(position).getUserName().equals(name)){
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
                            // Deletion is handed to BBS_list2.TieZiDelete with the post's ID and
                            // is skipped when BBS_list2.instance is null.
                            if (BBS_list2.instance!=null){
                                BBS_list2.instance.TieZiDelete(listItems.get(position).getID());
                            }
                        }});

                    dialog.create().show();
                }

                // Returns true for every long press, owner or not, so the click listener never
                // fires as well.
                return true;
            }});

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBS_Bean2 usmark=new BBS_Bean2();
                usmark= listItems.get(position);
                Intent intent=new Intent();
                intent.setClass(context,BBS_XQ.class);
                Bundle bundle=new Bundle();
                // The post bean goes to BBS_XQ as a Serializable under "DZGG", the same key the
                // board adapter uses for BBS_list2.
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
