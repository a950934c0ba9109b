/*
 * Feeds a grid from an array of media URLs and shows at most the first eight. getView reuses rows
 * through a holder. It shows a fixed video icon for addresses containing ".mp4" and hands every
 * other address to the shared ImageLoader. Two helpers can build video frame bitmaps, one with
 * MediaMetadataRetriever and one with ThumbnailUtils.
 */
package com.example.YNQYFW.ld.zsxd;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.VideoFrameImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * GridView的Adapter
 */
public class MyGridAdapter3 extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private VideoFrameImageLoader mVideoFrameImageLoader;

    private Context context;
    private String[] files;
    private String[] files2;

    public MyGridAdapter3(String[] files, String[] files2, Context context) {
        this.files = files;
        this.files2 = files2;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Caps the count at 8: twelve URLs show eight cells, three show three and a null array
        // shows none, so getItem is never asked for a position past the eighth.
        int s = files == null ? 0 : files.length;
        int ss;
        if (s > 8) {
            ss = 8;
        } else {
            ss = s;
        }
        return files == null ? 0 : ss;
    }

    @Override
    public String getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        MyGridViewHolder holder;
        // A new row is inflated only when no recycled view is given; the holder in its tag saves
        // the findViewById call on reuse.
        if (convertView == null) {
            holder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.gridview_item2, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
            convertView.setTag(holder);
        } else {
            holder = (MyGridViewHolder) convertView.getTag();
        }
        String urls=getItem(position);
        // Any address containing ".mp4" anywhere, not only at the end, gets the static icon and no
        // loading.
        if (urls.contains(".mp4")) {
            holder.imageView.setImageResource(R.mipmap.mp4);
        } else {
            ImageLoader.getInstance().displayImage(urls, holder.imageView);
        }
        return convertView;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From API 14 the overload with a header map is used. A failed setDataSource or frame
            // read returns null, and the retriever is released in every case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // bitmap stays null
        } catch (RuntimeException ex) {
            // bitmap stays null
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    private Bitmap getVideoThumbnail(String uri, int width, int height, int kind) {
        Bitmap bitmap = null;
        // kind selects the thumbnail size; extractThumbnail then scales and crops to width by
        // height and recycles the intermediate bitmap.
        bitmap = ThumbnailUtils.createVideoThumbnail(uri, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }


    private static class MyGridViewHolder {
        ImageView imageView;
    }

}
