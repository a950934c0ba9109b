/*
 * Shows the QR-code sharing screen from the changepassword3 layout, styles the status bar, and
 * closes when the back handler runs.
 */
package com.example.YNQYFW.my;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.StatusBarUtils;

public class ChangePassword3 extends Activity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.changepassword3);

        TextView tv=(TextView) findViewById(R.id.title);
        tv.setText("二维码分享");

        initStatusBar();

    }

    private void initStatusBar(){
        // The light-status-bar flag needs API 23, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //浅色状态栏（深色图标），布局延伸到状态栏下
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);

        }
    }
    /**
     * Public with a single View parameter, which is the signature an android:onClick layout
     * attribute needs. It only finishes the activity.
     */
    public void bt_back(View v)
    {
        finish();
    }


}
