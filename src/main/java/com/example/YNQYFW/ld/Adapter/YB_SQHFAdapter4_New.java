/*
 * Binds a list of FWZX_Subbody_Bean replies to rows of the fwzx_item4_new layout, and on the first
 * row offers a popup to delete or edit that reply. getView reuses row views through the
 * ListItemView holder. It builds a header from each bean's uname, adminname and createtime, and
 * shows the rating block only for non-zero scores. The login values name and spname, read from the
 * sdlxLogin preferences, decide which evaluations appear and whether the first row gets its
 * marker. Clicking that marker runs showMore, whose confirm dialogs hand the reply id and content
 * to the DB_SQHF_XQ4_new instance.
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

public class YB_SQHFAdapter4_New extends BaseAdapter
{
	private LayoutInflater listContainer;
	/**
	 * Backing list; each bean's uname, score and sfnm must be non-null, since getView calls equals
	 * on them directly.
	 */
	private List<FWZX_Subbody_Bean> listItems;
	/**
	 * Logged-in name and spname from the sdlxLogin preferences; they are read only when a new row
	 * view is inflated, so binds of recycled rows use the values from the latest inflation.
	 */
	private String name,spname;
	private Context context;
	private TitlePopup titlePopup;


	private PopupWindow mMorePopupWindow;
	/**
	 * Id and content of the reply the popup was last opened for; the popup's dialog handlers read
	 * these fields rather than the parameters of the call that built the popup.
	 */
	private String mMoreLid, mMoreNr;
	/**
	 * Natural size of the popup content, measured once when the popup is built and used as
	 * negative offsets when placing it.
	 */
	private int mShowMorePopupWindowWidth, mShowMorePopupWindowHeight;
	@SuppressLint("HandlerLeak") private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{

		}
	};
	public YB_SQHFAdapter4_New(Context context,  List<FWZX_Subbody_Bean> listItems)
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
	 * Swaps the backing list without notifying observers; the caller has to call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setmes(List<FWZX_Subbody_Bean> listItems)
	{
		this.listItems = listItems;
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ListItemView listItemView = null;
		// Child views are looked up and the login preferences read only on a fresh inflation; a
		// recycled view gets its holder back from its tag.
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
		listItemView.pjhf.setVisibility(View.GONE);
		listItemView.t1.setText(listItems.get(position).getLcontent());

		// The header is a name, a coloured separator and the create time. An empty uname, or a
		// uname equal to adminname, shows adminname. A uname equal to the fixed office string
		// shows uname alone. Otherwise both appear: uname A, adminname B and time T give A, four
		// spaces, B, then the separator and T.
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

		// A score of "0" hides the evaluation text and the rating row. For any other score, when
		// sfnm is "1" they appear only if the logged-in spname equals the same fixed string used
		// in the header; with any other sfnm they appear.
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
			listItemView.mRatingBar.setClickable(false);
			// parseDouble throws NumberFormatException on a non-numeric score, so scores must be
			// numeric strings; "3" sets three stars.
			listItemView.mRatingBar.setStar(Double.parseDouble(listItems.get(position).getScore()));
			// Scores "1" through "5" each map to one fixed label.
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
		listItemView.pjnr.setText(listItems.get(position).getEvaluate());

		// The marker shows only on row 0, and only when the first bean's uname equals the
		// logged-in name. Every other bind hides it, so a recycled view never keeps it visible.
		if(position==0 && listItems.get(0).getUname().equals(name))
		{
			listItemView.imss.setVisibility(View.VISIBLE);
		}
		else
		{
			listItemView.imss.setVisibility(View.GONE);
		}
		// The listener goes on every row while the first bean belongs to the user, so onClick
		// rechecks the position and acts only for row 0.
		if(listItems.get(0).getUname().equals(name))
		{
			listItemView.imss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(position==0)
					{
						showMore(v, listItems.get(position).getLid(), listItems.get(position).getLcontent());
					}
				}
			});
		}

		return convertView;
	}
	/**
	 * Builds the popup once and reuses it for every later call. Each call stores lid and nr in
	 * fields that its click handlers read, so they act on the values of the latest call. Calling
	 * this again while the popup is showing closes it.
	 */
	private void showMore(View view, final String lid, final String nr) {
		mMoreLid = lid;
		mMoreNr = nr;
		if (mMorePopupWindow == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View popupView = inflater.inflate(R.layout.comment_popu, null, false);
			mMorePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that, with outside touch enabled, a touch outside
			// the popup dismisses it.
			mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mMorePopupWindow.setOutsideTouchable(true);
			mMorePopupWindow.setTouchable(true);
			// Measuring with UNSPECIFIED specs gives the content's natural size before the popup
			// has been laid out; the WRAP_CONTENT window alone has no size yet.
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			mShowMorePopupWindowWidth = popupView.getMeasuredWidth();
			mShowMorePopupWindowHeight = popupView.getMeasuredHeight();

			View canel = mMorePopupWindow.getContentView();
			TextView praise = (TextView) canel
					.findViewById(R.id.popu_praise);
			TextView comment = (TextView) canel
					.findViewById(R.id.popu_comment);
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
									// nothing and the popup stays open.
									if(DB_SQHF_XQ4_new.instance!=null)
									{
										((DB_SQHF_XQ4_new) DB_SQHF_XQ4_new.instance).DeleteReplay(
												mMoreLid);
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
												mMoreLid,mMoreNr);
										mMorePopupWindow.dismiss();
									}
								}
							}).show();
				}
			});
		}
		if (mMorePopupWindow.isShowing()) {
			mMorePopupWindow.dismiss();
		} else {
			int height=view.getHeight();
			// The offsets place the popup left of and above the anchor. For an anchor 40 px high
			// and a popup 200 by 60, xoff is -200 and yoff is -100: from the anchor's bottom edge,
			// 40 goes up to its top and 60 more clears the popup's height.
			mMorePopupWindow.showAsDropDown(view,-mShowMorePopupWindowWidth,(-height-mShowMorePopupWindowHeight)/1);
		}
	}

	/**
	 * Holder kept in each row view's tag so findViewById runs once per inflated row.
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
