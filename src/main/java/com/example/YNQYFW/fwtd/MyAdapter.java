/*
 * Base for list adapters where a subclass only fills one row. getView gets a ViewHolder for the
 * recycled or newly inflated row and passes it, with the item at that position, to bindView. The
 * holder lives in the row's tag and caches each child view by id after the first lookup, so
 * rebinding a recycled row doesn't search the layout again. The setters return the holder so calls
 * can be chained.
 */
package com.example.YNQYFW.fwtd;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list adapter over data and one row layout; a subclass fills each row through its ViewHolder in
 * bindView.
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    private ArrayList<T> mData;
    private int mLayoutRes;

    public MyAdapter(ArrayList<T> data, int layoutRes) {
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // Null data counts as empty, so the list shows no rows and getView is never called.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindView must set every view the row shows, because a recycled row still holds what the
        // item before it set.
        ViewHolder holder = ViewHolder.bind(parent, convertView, mLayoutRes);
        bindView(holder, getItem(position));
        return holder.getItemView();
    }

    public abstract void bindView(ViewHolder holder, T obj);

    /** The views of one row, found once and kept in the row's tag. */
    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<View>();
        private final View item;

        private ViewHolder(View item) {
            this.item = item;
            // The tag link is what lets bind() recover this holder when Android hands the row back
            // as convertView.
            item.setTag(this);
        }

        public static ViewHolder bind(ViewGroup parent, View convertView, int layoutRes) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
                return new ViewHolder(convertView);
            }
            // This assumes every convertView came out of this bind(), with a ViewHolder in its
            // tag; any other view here ends in a ClassCastException.
            return (ViewHolder) convertView.getTag();
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Example: the first getView(R.id.t1) runs findViewById and stores the result; later
            // calls for the same row take it from mViews. A lookup that found nothing stores null
            // and so searches again next time.
            View v = mViews.get(id);
            if (v == null) {
                v = item.findViewById(id);
                mViews.put(id, v);
            }
            return (V) v;
        }

        public View getItemView() {
            return item;
        }

        public ViewHolder setImageResource(int id, int res) {
            View v = getView(id);
            // Views that aren't ImageViews get the resource as their background instead.
            if (v instanceof ImageView) ((ImageView) v).setImageResource(res);
            else v.setBackgroundResource(res);
            return this;
        }

        public ViewHolder setText(int id, CharSequence text) {
            View v = getView(id);
            // Views that aren't TextViews are left unchanged, with no error.
            if (v instanceof TextView) ((TextView) v).setText(text);
            return this;
        }
    }
}
