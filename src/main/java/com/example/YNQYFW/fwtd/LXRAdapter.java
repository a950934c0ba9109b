/*
 * Fills one fwtd_item row per contact by copying name and phone from the FWTD_Subbody_Bean at that
 * position. The list is held by reference, so changing it and calling notifyDataSetChanged updates
 * the rows.
 */
package com.example.YNQYFW.fwtd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwtd.model.FWTD_Subbody_Bean;

import java.util.List;

/**
 * Rows of a department's contacts (fwtd_item): t1 the name, t2 the phone.
 */
public class LXRAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    private List<FWTD_Subbody_Bean> listItems;

    public LXRAdapter(Context context, List<FWTD_Subbody_Bean> listItems) {
        this.listContainer = LayoutInflater.from(context);
        // The list must not be null, because getCount calls size() on it directly.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the two TextViews are looked up again on every
        // call, since no holder is kept.
        if (convertView == null) convertView = listContainer.inflate(R.layout.fwtd_item, parent, false);
        FWTD_Subbody_Bean b = listItems.get(position);
        ((TextView) convertView.findViewById(R.id.t1)).setText(b.getName());
        ((TextView) convertView.findViewById(R.id.t2)).setText(b.getPhone());
        return convertView;
    }
}
