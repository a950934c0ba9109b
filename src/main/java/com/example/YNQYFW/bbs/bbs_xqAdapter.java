/*
 * Shows a list of forum reply records as rows with the replier, the reply time, HTML content and
 * an image that Glide loads from a base URL plus the record's image path. Each row caches its
 * views in a ListItemView holder kept in the view tag. A long press on a row whose adminname
 * matches the "name" value in the "sdlxLogin" preferences opens a confirm dialog. Confirming it
 * passes the reply's ID to BBS_XQ.instance.DeleteQD. setmes only swaps the backing list, so the
 * caller must also call notifyDataSetChanged.
 */
package com.example.YNQYFW.bbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.R;
import com.example.YNQYFW.bbs.model.BBSXQ_Bean;
import com.example.YNQYFW.util.WebServiceUtil;

import java.util.List;

public class bbs_xqAdapter extends BaseAdapter
{
    /**
     * Logged-in user's name, read again from preferences on every getView call and compared by the
     * long-press handler of each row.
     */
    private String name;
    private Context context;
    private LayoutInflater listContainer;
    private List<BBSXQ_Bean.BodyBean.HflistBean> listItems;

    private String gcmc, times;

    public bbs_xqAdapter(Context context, List<BBSXQ_Bean.BodyBean.HflistBean> listItems)
    {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
    }

    @Override
    public int getCount()
    {
        // The list given to the constructor or to setmes must not be null, because its size is
        // read directly here.
        return listItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Replaces the reference only; the ListView redraws after the caller calls
     * notifyDataSetChanged.
     */
    public void setmes(List<BBSXQ_Bean.BodyBean.HflistBean> listItems)
    {
        this.listItems = listItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // 自定义视图
        ListItemView listItemView = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are cached once; a recycled row gets its holder back from the tag with no
        // findViewById calls.
        if (convertView == null)
        {
            listItemView = new ListItemView();
            // 获取bbs_hf_item布局文件的视图
            convertView = listContainer.inflate(R.layout.bbs_hf_item, null);
            // 获取控件对象
            listItemView.text01 = (TextView) convertView.findViewById(R.id.t1);
            listItemView.text02 = (TextView) convertView.findViewById(R.id.t2);
            listItemView.text03 = (TextView) convertView.findViewById(R.id.t3);
            listItemView.im1 = (ImageView) convertView.findViewById(R.id.im1);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        }
        else
        {
            listItemView = (ListItemView) convertView.getTag();
        }

        // 设置回帖人
        listItemView.text01.setText(Html.fromHtml("回帖人：" + listItems.get(position).getAdminname()));
        // 设置回帖时间
        listItemView.text02.setText(Html.fromHtml("回帖时间: " + listItems.get(position).getCreatetime()));
        // The content goes through Html.fromHtml so that markup in the reply text shows as
        // formatted text, not as raw tags.
        listItemView.text03.setText(Html.fromHtml(listItems.get(position).getLcontent()));

        // Mode 0 is MODE_PRIVATE; a missing key yields "", which no adminname equal to a real name
        // would match.
        SharedPreferences sp = context.getSharedPreferences("sdlxLogin", 0);
        name = sp.getString("name", "");

        // The image URL is WebServiceUtil.getURL2() with the item's imgs value appended, decoded
        // as a 32-bit ARGB_8888 bitmap into the row's ImageView.
        Glide.with(context)
                .load(WebServiceUtil.getURL2() + listItems.get(position).getImgs())
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(listItemView.im1);


        // A new listener is set on each bind, so a recycled row always acts on the position it
        // currently shows. It returns true for every row, so the long press is consumed even when
        // no dialog opens. The row's adminname is expected to be non-null for the equals call.
        convertView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // 只有回帖人本人可以删除回复
                if (listItems.get(position).getAdminname().equals(name))
                {

                    AlertDialog.Builder build = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

                    build.setTitle("提示");
                    build.setMessage("是否确定删除这条回复?");
                    build.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    build.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                            // The static instance may be null; in that case confirming does
                            // nothing and no delete request is made.
                            if (BBS_XQ.instance != null)
                            {
                                BBS_XQ.instance.DeleteQD(listItems.get(position).getID());
                            }
                        }
                    });


                    build.create().show();
                }
                return true;
            }
        });

        return convertView;
    }

    /**
     * View holder stored in each row's tag so that rebinding skips the view lookups.
     */
    public final class ListItemView // 自定义控件集合
    {

        public TextView text01;
        public TextView text02;
        public TextView text03;
        ImageView im1;
    }
}
