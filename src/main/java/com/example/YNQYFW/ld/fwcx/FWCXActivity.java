/*
 * Shows a service-query menu of tiles, each of which opens another screen when tapped. onCreate
 * reads spname and jiaose from the sdlxLogin preferences before calling findview, because findview
 * uses them to decide whether to show the R3 tile, which opens SJFXActivity. The other tiles open
 * FWDX, QYXX, ZSXD_New and BBS_list_LD. On API 23 and above, the layout extends under the status
 * bar, the status bar icons turn dark and StatusBarUtils recolors the bar.
 */
package com.example.YNQYFW.ld.fwcx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.YNQYFW.R;
import com.example.YNQYFW.bbs.BBS_list_LD;
import com.example.YNQYFW.ld.qycx.FWDX;
import com.example.YNQYFW.ld.qycx.QYXX;
import com.example.YNQYFW.ld.zsxd.ZSXD_New;
import com.example.YNQYFW.util.StatusBarUtils;

/**
 * 服务查询
 */
public class FWCXActivity extends AppCompatActivity {
    private RelativeLayout R1;
    private RelativeLayout R1_1;
    private RelativeLayout R2;
    private RelativeLayout R3;
    RelativeLayout R4;
    private Button b1;
    private String spname,jiaose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fwcxactivity);
        SharedPreferences sp = getSharedPreferences("sdlxLogin",
                Activity.MODE_PRIVATE);
        // Both values default to empty strings, so the equals checks in findview return false
        // rather than failing when the keys were never saved.
        spname = sp.getString("spname", "");
        jiaose = sp.getString("jiaose", "");
        findview();
        initStatusBar();
    }
        private void findview(){
            R1 = (RelativeLayout) findViewById(R.id.R1);
            R2 = (RelativeLayout)findViewById(R.id.R2);
            R3 = (RelativeLayout)findViewById(R.id.R3);
            R4 = (RelativeLayout)findViewById(R.id.R4);
            R1_1 = (RelativeLayout)findViewById(R.id.R1_1);
            // R3 is shown when either condition holds, e.g. jiaose "1001" with any spname.
            // Otherwise it is GONE, takes no space and cannot be tapped, so its listener below
            // never fires.
            if (spname.equals("为企服务办")||jiaose.equals("1001")){
                R3.setVisibility(View.VISIBLE);
            }else{
                R3.setVisibility(View.GONE);
            }
            R1_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FWCXActivity.this, FWDX.class);
                    startActivity(intent);
                }
            });
            R1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FWCXActivity.this, QYXX.class);
                    startActivity(intent);
                }
            });
            R2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FWCXActivity.this, ZSXD_New.class);
                    startActivity(intent);
                }
            });
            R3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FWCXActivity.this, SJFXActivity.class);
                    startActivity(intent);
                }
            });
            R4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FWCXActivity.this, BBS_list_LD.class);
                    startActivity(intent);
                }
            });
    }

    private void initStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //需要重新定义下StatusBar颜色
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
    /**
     * Public with a single View parameter, which is the form Android requires for a method named
     * in an android:onClick layout attribute. It closes this screen and returns to the previous
     * one.
     */
    public void bt_back(View view) {
        finish();
    }
}
