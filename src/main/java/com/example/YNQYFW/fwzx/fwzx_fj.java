/*
 * Shows a request's attachments as a grid and opens one when it is tapped. The mid intent extra
 * holds the attachment paths joined by "|". findview prefixes each path with the server base URL
 * and fills the grid through MyGridAdapter3, or hides the grid when there are no paths.
 * imageBrower opens an .mp4 in a video player, and any other file in ImagePagerActivity together
 * with the other non-video files.
 */
package com.example.YNQYFW.fwzx;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.zsxd.MyGridAdapter3;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;

public class fwzx_fj extends AppCompatActivity {
    private String mid;
    private String Pic;
    public NoScrollGridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jysq2_new_fj);// 指定布局
        initStatusBar();
        findview();
    }

    private void findview() {
        mid= getIntent().getStringExtra("mid");
        gridView = (NoScrollGridView) findViewById(R.id.gridView);


        String TP_urls[],ss1[];
        Pic=mid;
        // The literal text "null" means there are no attachments, and the grid is left as the
        // layout sets it.
        if (!Pic.equals("null")) {
            // For example "a.jpg|b.mp4" gives two full URLs; ss1 is the same text split on commas
            // and goes to the adapter unchanged.
            TP_urls = Pic.split("\\|");
            ss1 = Pic.split(",");
            if (Pic.length() != 0) {
                for (int a = 0; a < TP_urls.length; a++) {
                    TP_urls[a] = WebServiceUtil.SERVICE_URL2 + TP_urls[a];
                }
            }
            // An empty extra splits into one empty string, which the length check above leaves
            // unprefixed, so the grid is hidden here.
            if (TP_urls != null && TP_urls.length > 0 && !TP_urls[0].equals("")) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(new MyGridAdapter3(
                        TP_urls, ss1, this));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        imageBrower(position, TP_urls);
                    }

                });
            } else {
                gridView.setVisibility(View.GONE);
            }
        }
    }
    private void imageBrower(int position, String[] urls) {
        if (urls[position].contains(".mp4")) {
            Intent intent3 = new Intent(Intent.ACTION_VIEW);
            intent3.setDataAndType(
                    Uri.parse("" + urls[position]),
                    "video/*");
            startActivity(intent3);
        } else {
            // Builds the image list without videos: with urls a.jpg, b.mp4, c.jpg and c.jpg
            // tapped, urls2 is a.jpg, c.jpg and positionn is 1.
            String url2="";
            for(int i=0;i<urls.length;i++){
                if(!urls[i].contains(".mp4")){
                    url2+=urls[i]+",";
                }
            }
            String[] urls2=url2.split(",");
            Intent intent = new Intent(fwzx_fj.this,
                    ImagePagerActivity.class);
            int positionn=0;
            // The loop has no break, so if the same URL appears twice, the last match becomes the
            // start index.
            for(int i=0;i<urls2.length;i++){
                if(urls2[i].equals(urls[position])){
                    positionn=i;
                }
            }
            intent.putExtra("image_urls", urls2);
            intent.putExtra("image_index", positionn);
            startActivity(intent);
        }
    }
    public void bt_back(View v) {
        finish();
    }
    private void initStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);
        }
    }
}
