/*
 * Feeds a ListView of FWZX_Subbody_Bean items, each a fwzx_item4_new row with content, a colored
 * author and time line, and either a star rating with its label and evaluation text or a button
 * for writing an evaluation. getView inflates or recycles a row with its views cached in a
 * ListItemView tag, then fills it from the item at that position. The evaluation button starts
 * FWZX_PJ4_new with the item's lid, uname and utx as extras. setmes swaps the backing list that
 * getCount and getView read.
 */
package com.example.YNQYFW.fwzx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.FWZX_PJ4_new;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.util.RatingBar;

import java.util.List;

public class FWListViewAdapter4_New extends BaseAdapter {
    private Context context;// 运行上下文
    private List<FWZX_Subbody_Bean> listItems;// 信息集合
    private LayoutInflater listContainer;// 视图容器

    /**
     * Row view holder; mRatingBar is the app's own RatingBar from the util package, not the
     * platform widget, and is driven through its setStar method.
     */
    public final class ListItemView { // 自定义控件集合

        public TextView t1;

        public TextView t2;

        public TextView t3;
        public TextView t4;
        public TextView pj;
        public TextView pjnr;
        public TextView t5,t6;
        public ImageView pjhf;

        public ImageView image;
        private RatingBar mRatingBar;
        private LinearLayout L1;

    }

    public FWListViewAdapter4_New(Context context, List<FWZX_Subbody_Bean> listItems) {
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

    /**
     * Silences lint's warning about passing concatenated strings to setText; it has no effect at
     * run time.
     */
    @SuppressLint("SetTextI18n")
    public View getView( final int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.fwzx_item4_new, null);

            listItemView = new ListItemView();

            listItemView.t1 = (TextView) convertView.findViewById(R.id.t1);

            listItemView.t2 = (TextView) convertView.findViewById(R.id.t2);

            listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);

            listItemView.pj = (TextView) convertView.findViewById(R.id.pj);

            listItemView.pjnr = (TextView) convertView.findViewById(R.id.pjnr);

            listItemView.pjhf = (ImageView) convertView.findViewById(R.id.pjhf);

            listItemView.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);

            listItemView.L1 = (LinearLayout) convertView.findViewById(R.id.L1);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        listItemView.t1.setText(listItems.get(position).getLcontent());
        // uname must be non-null. An empty uname or one equal to adminname shows adminname alone,
        // the uname "为企服务办" shows alone, and any other pair shows both, e.g. uname "A" with
        // adminname "B" gives "A    B | " then createtime. Html.fromHtml renders the separator in
        // #ee7250 and the time in black.
        if(listItems.get(position).getUname().equals("")){
            listItemView.t2.setText(Html.fromHtml(listItems.get(position).getAdminname()+"<font color='#ee7250'> | </font><font color='#000000'>"+listItems.get(position).getCreatetime()+"</font>"));
        }else if(listItems.get(position).getUname().equals(listItems.get(position).getAdminname())){
            listItemView.t2.setText(Html.fromHtml(listItems.get(position).getAdminname()+"<font color='#ee7250'> | </font><font color='#000000'>"+listItems.get(position).getCreatetime()+"</font>"));
        }else if(!listItems.get(position).getUname().equals(listItems.get(position).getAdminname())&& listItems.get(position).getUname().equals("为企服务办")){
            listItemView.t2.setText(Html.fromHtml(listItems.get(position).getUname()+"<font color='#ee7250'> | </font><font color='#000000'>"+listItems.get(position).getCreatetime()+"</font>"));
        }else{
            listItemView.t2.setText(Html.fromHtml(listItems.get(position).getUname()+"    "+listItems.get(position).getAdminname()+"<font color='#ee7250'> | </font><font color='#000000'>"+listItems.get(position).getCreatetime()+"</font>"));
        }

        listItemView.pjnr.setText(listItems.get(position).getEvaluate());

        // score must be a non-null numeric string: any value but "0" goes through
        // Double.parseDouble into the star bar, e.g. "4" gives 4.0 stars and the label 比较满意. A "0"
        // score hides the rating row and evaluation text and shows the pjhf button instead.
        if(!listItems.get(position).getScore().equals("0")){
            listItemView.pjhf.setVisibility(ImageView.GONE);
            listItemView.pjnr.setVisibility(TextView.VISIBLE);
            listItemView.L1.setVisibility(LinearLayout.VISIBLE);
            listItemView.mRatingBar.setClickable(false);
            listItemView.mRatingBar.setStar(Double.parseDouble(listItems.get(position).getScore()));
            if(listItems.get(position).getScore().equals("1")){
                listItemView.pj.setText("不满意");
            }else if(listItems.get(position).getScore().equals("2")){
                listItemView.pj.setText("不够理想");
            }else if(listItems.get(position).getScore().equals("3")){
                listItemView.pj.setText("一般满意");
            }else if(listItems.get(position).getScore().equals("4")){
                listItemView.pj.setText("比较满意");
            }else if(listItems.get(position).getScore().equals("5")){
                listItemView.pj.setText("十分满意");
            }else if(listItems.get(position).getScore().equals("0")){
                listItemView.pj.setText("");
            }

        }else{
            // Each branch sets all three views' visibility, so a recycled row never keeps the
            // rating or the button from the item it showed before.
            listItemView.pjhf.setVisibility(ImageView.VISIBLE);
            listItemView.pjnr.setVisibility(TextView.GONE);
            listItemView.L1.setVisibility(LinearLayout.GONE);
        }

        //评价回复
        listItemView.pjhf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FWZX_Subbody_Bean mSubscriberData = new FWZX_Subbody_Bean();
                Intent intent = new Intent();
                intent.setClass(context, FWZX_PJ4_new.class);
                intent.putExtra("lid",listItems.get(position).getLid());
                intent.putExtra("uname",listItems.get(position).getUname());
                intent.putExtra("utx",listItems.get(position).getUtx());
                context.startActivity(intent);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }
}
