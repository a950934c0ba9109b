/*
 * Binds attachment beans to rows that show the file name. A tap builds a view intent for the
 * file's stored URL and hands it to whatever app handles it, with a toast when none does.
 */
package com.example.YNQYFW.xxsd.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Subbody_Bean;

import java.util.List;

/**
 * Attachment rows of a policy detail: the file's name; a tap opens the stored file
 * (SERVICE_URL2 + path) in whatever app views it.
 */
public class XXSD_FJdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private List<XXSD_XQ_Subbody_Bean> listItems;

	public XXSD_FJdapter(Context context, List<XXSD_XQ_Subbody_Bean> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// There is no holder, so the name view is looked up again on each bind.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.xxsd_fj_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.fjname);
		name.setText(listItems.get(position).getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A path such as "docs/a.pdf" gives SERVICE_URL2 + "docs/a.pdf", read at tap time.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(WebServiceUtil.SERVICE_URL2 + listItems.get(position).getPath()));
				// The new-task flag lets the adapter's context start the viewer even when it is
				// not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "无法打开附件", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}
}
