/*
 * Binds a list of FWZX_Subbody_Bean replies to rows of the fwzx_item4_new layout, reusing each
 * row's child views through the ListItemView holder stored in its tag. getView builds a header
 * from uname, adminname and createtime, then shows the rating and evaluation block only for
 * non-zero scores. When sfnm is "1", the evaluation is limited by the spname stored in the
 * sdlxLogin preferences. The imss marker is hidden on every row. showMore builds a popup offering
 * delete and edit, and each confirmed action forwards a reply id, plus content for edits, to the
 * DB_SQHF_XQ4_new instance.
 */
package com.example.YNQYFW.ld.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.ld.slqk.DB_SQHF_XQ4_new;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.wechat.ActionItem;
import com.example.YNQYFW.wechat.TitlePopup;
import com.example.YNQYFW.wechat.Util;

import java.util.List;

public class YB_SQHFAdapter4_New_ybb extends BaseAdapter {

    private LayoutInflater listContainer;
    /**
     * Backing list; getCount throws if it is null, and each bean's uname, score and sfnm must be
     * non-null because getView calls equals on them.
     */
    private List<FWZX_Subbody_Bean> listItems;
    /**
     * Login values from the sdlxLogin preferences, refreshed only when getView inflates a new row;
     * spname decides whether evaluations with sfnm "1" are shown.
     */
    private String name,spname;
    private Context context;
    private TitlePopup titlePopup;
    private PopupWindow mMorePopupWindow;
    /**
     * Natural width and height of the popup content, set once when the popup is built and reused
     * as placement offsets on every show.
     */
    private int mShowMorePopupWindowWidth, mShowMorePopupWindowHeight;
    @SuppressLint("HandlerLeak") private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {

        }
    };
    public YB_SQHFAdapter4_New_ybb(Context context,  List<FWZX_Subbody_Bean> listItems)
    {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        Log.d("yin", "listItems:"+listItems);
    }

    @Override
    public int getCount() {
        return listItems.size();	}

    /**
     * Replaces the list without notifying observers; notifyDataSetChanged must follow for the
     * ListView to rebind rows.
     */
    public void setmes(List<FWZX_Subbody_Bean> listItems)
    {
        this.listItems = listItems;
    }
    /**
     * Always returns null, and getItemId always returns 0, so beans and stable ids cannot be
     * looked up through the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ListItemView listItemView = null;
        // A fresh inflation looks up each child view once and reads the login preferences. A
        // recycled view takes its holder from the tag and skips both steps.
        if (convertView == null)
        {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.fwzx_item4_new, null);

            name=context.getSharedPreferences("sdlxLogin", 0).getString("name", "");
            spname = context.getSharedPreferences("sdlxLogin", 0).getString("spname", "");
            titlePopup = new TitlePopup(context, Util.dip2px(context, 165), Util.dip2px(context, 30));
            titlePopup.addAction(new ActionItem(context, "", R.drawable.actionsheet_bottom_selector));
            titlePopup.addAction(new ActionItem(context, "", R.drawable.actionsheet_bottom_selector));

            listItemView.t1 = (TextView)convertView.findViewById(R.id.t1);
            listItemView.t2= (TextView)convertView.findViewById(R.id.t2);
            listItemView.t3 = (TextView) convertView.findViewById(R.id.t3);

            listItemView.pj= (TextView)convertView.findViewById(R.id.pj);
            listItemView.pjnr = (TextView) convertView.findViewById(R.id.pjnr);
            listItemView.pjhf = (ImageView) convertView.findViewById(R.id.pjhf);
            listItemView.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);
            listItemView.L1= (LinearLayout) convertView.findViewById(R.id.L1);
            listItemView.asd= (RelativeLayout) convertView.findViewById(R.id.asd);
            listItemView.imss = (TextView) convertView.findViewById(R.id.imss);

            convertView.setTag(listItemView);
        }
        else
        {
            listItemView = (ListItemView)convertView.getTag();
        }
        // pjhf is hidden for every row on every bind.
        listItemView.pjhf.setVisibility(View.GONE);
        listItemView.t1.setText(listItems.get(position).getLcontent());

        // Header rule: an empty uname, or a uname equal to adminname, shows adminname alone. A
        // uname equal to the fixed office string shows uname alone. Any other uname is followed by
        // four spaces and adminname. The separator in orange and the time in black close each
        // form, so uname A, adminname B and time T give A, B, the separator and T.
        if(listItems.get(position).getUname().equals(""))
        {
            listItemView.t2.setText(Html.fromHtml(listItems.get(position).getAdminname() + "<font color='#ee7250'>" + " " + "|" + " "
                    + "</font>"+"<font color='#000000'>" + listItems.get(position).getCreatetime()
                    + "</font>"));
        }
        else if(listItems.get(position).getUname().equals(listItems.get(position).getAdminname()))
        {
            listItemView.t2.setText(Html.fromHtml(listItems.get(position).getAdminname() + "<font color='#ee7250'>" + " " + "|" + " "
                    + "</font>"+"<font color='#000000'>" + listItems.get(position).getCreatetime()
                    + "</font>"));
        }
        else if(!listItems.get(position).getUname().equals(listItems.get(position).getAdminname()) && listItems.get(position).getUname().equals("为企服务办"))
        {
            listItemView.t2.setText(Html.fromHtml(listItems.get(position).getUname() + "<font color='#ee7250'>" + " " + "|" + " "
                    + "</font>"+"<font color='#000000'>" + listItems.get(position).getCreatetime()
                    + "</font>"));
        }
        else
        {
            listItemView.t2.setText(Html.fromHtml(listItems.get(position).getUname() +"    "+ listItems.get(position).getAdminname() + "<font color='#ee7250'>" + " " + "|" + " "
                    + "</font>"+"<font color='#000000'>" + listItems.get(position).getCreatetime()
                    + "</font>"));
        }

        // A score of "0" hides both pjnr and L1. Any other score shows them when sfnm is not "1".
        // When sfnm is "1", they show only if the logged-in spname is the same fixed string
        // checked in the header.
        if(!listItems.get(position).getScore().equals("0"))
        {
            if(listItems.get(position).getSfnm().equals("1"))
            {
                if(spname.equals("为企服务办"))
                {
                    listItemView.pjnr.setVisibility(View.VISIBLE);
                    listItemView.L1.setVisibility(View.VISIBLE);
                }
                else
                {
                    listItemView.pjnr.setVisibility(View.GONE);
                    listItemView.L1.setVisibility(View.GONE);
                }
            }
            else
            {
                listItemView.pjnr.setVisibility(View.VISIBLE);
                listItemView.L1.setVisibility(View.VISIBLE);
            }
            // The rating bar only displays the score; taps do not change it.
            listItemView.mRatingBar.setClickable(false);
            // parseDouble throws NumberFormatException for a non-numeric score, so a score such as
            // "4" must be a plain number string; it sets four stars.
            listItemView.mRatingBar.setStar(Double.parseDouble(listItems.get(position).getScore()));
            // Each score from "1" to "5" selects one fixed label; the "0" branch cannot be reached
            // here, because the outer test already excludes "0".
            if(listItems.get(position).getScore().equals("1"))
            {
                listItemView.pj.setText("不满意");
            }
            else if(listItems.get(position).getScore().equals("2"))
            {
                listItemView.pj.setText("不够理想");
            }
            else if(listItems.get(position).getScore().equals("3"))
            {
                listItemView.pj.setText("一般满意");
            }
            else if(listItems.get(position).getScore().equals("4"))
            {
                listItemView.pj.setText("比较满意");
            }
            else if(listItems.get(position).getScore().equals("5"))
            {
                listItemView.pj.setText("十分满意");
            }
            else if(listItems.get(position).getScore().equals("0"))
            {
                listItemView.pj.setText("");
            }
        }

        else
        {
            listItemView.pjnr.setVisibility(View.GONE);
            listItemView.L1.setVisibility(View.GONE);
        }
        // The evaluation text is set on every row, whether or not pjnr is visible.
        listItemView.pjnr.setText(listItems.get(position).getEvaluate());

        // The marker that opens the popup is hidden on every row, and getView attaches no click
        // listener.
        listItemView.imss.setVisibility(View.GONE);


        return convertView;
    }
    /**
     * Toggles a popup of delete and edit actions beside view, building it on the first call. Each
     * action asks for confirmation, then passes lid, and nr for edits, to the DB_SQHF_XQ4_new
     * instance.
     */
    private void showMore(View view, final String lid, final String nr) {
        if (mMorePopupWindow == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.comment_popu, null, false);
            mMorePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, with outside touch enabled, touching outside
            // the popup closes it.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // UNSPECIFIED specs let the content report its natural size before the popup is first
            // shown, which the placement offsets need.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mShowMorePopupWindowWidth = popupView.getMeasuredWidth();
            mShowMorePopupWindowHeight = popupView.getMeasuredHeight();

            View canel = mMorePopupWindow.getContentView();
            TextView praise = (TextView) canel
                    .findViewById(R.id.popu_praise);
            TextView comment = (TextView) canel
                    .findViewById(R.id.popu_comment);
            // praise confirms a delete and comment confirms an edit; the negative buttons have
            // empty handlers, so cancelling only closes the dialog.
            praise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否确认删除本条回复");

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // If the DB_SQHF_XQ4_new instance is null, confirming does
                                    // nothing and the popup stays open; otherwise the popup is
                                    // dismissed after the call.
                                    if(DB_SQHF_XQ4_new.instance!=null)
                                    {
                                        ((DB_SQHF_XQ4_new) DB_SQHF_XQ4_new.instance).DeleteReplay(
                                                lid);
                                        mMorePopupWindow.dismiss();
                                    }
                                }
                            }).show();
                }
            });
            comment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否确认编辑本条回复");

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    if(DB_SQHF_XQ4_new.instance!=null)
                                    {
                                        ((DB_SQHF_XQ4_new) DB_SQHF_XQ4_new.instance).hfbj(
                                                lid,nr);
                                        mMorePopupWindow.dismiss();
                                    }
                                }
                            }).show();
                }
            });
        }
        // A second call while the popup is showing closes it instead of showing it again.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int height=view.getHeight();
            // The popup is placed left of and above the anchor. With an anchor 40 px high and a
            // popup 200 by 60, xoff is -200 and yoff is -100: from the anchor's bottom edge, 40
            // reaches its top and 60 more clears the popup's height.
            mMorePopupWindow.showAsDropDown(view,-mShowMorePopupWindowWidth,(-height-mShowMorePopupWindowHeight)/1);
        }
    }

    /**
     * Holder kept in the row view's tag; only the fields assigned during inflation are set.
     */
    public final class ListItemView
    {
        public TextView t6;
        public TextView imss;
        public TextView t1;
        public TextView t2,t3,t4,t5;
        public ImageView image;
        public TextView pj;
        public TextView pjnr;
        public ImageView pjhf;
        private RatingBar mRatingBar;
        private LinearLayout L1;
        private RelativeLayout asd;
    }

}
