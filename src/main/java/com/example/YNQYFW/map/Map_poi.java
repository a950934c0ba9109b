package com.example.YNQYFW.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.StatusBarUtils;

/**
 * 地图位置: locates the device once through the AMap client and shows the address; 确定 returns
 * it to the caller (QYXX_BJ4, request 8) with result code 30 and the String extras JD
 * (longitude), WD (latitude) and WZ (address).
 */
public class Map_poi extends Activity implements AMapLocationListener {
	public static final int RESULT_LOCATION = 30;

	private AMapLocationClient mLocationClient;
	private TextView wzText, jwdText;
	private String JD = "", WD = "", WZ = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_poi);
		StatusBarUtils.setStatusBarColor(this, R.color.btground);
		wzText = (TextView) findViewById(R.id.poi_wz);
		jwdText = (TextView) findViewById(R.id.poi_jwd);
		findViewById(R.id.poi_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WZ.equals("")) {
					Toast.makeText(getApplicationContext(), "请等待定位完成", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("JD", JD);
				data.putExtra("WD", WD);
				data.putExtra("WZ", WZ);
				setResult(RESULT_LOCATION, data);
				finish();
			}
		});
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(this);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
		locate();
	}

	private void locate() {
		wzText.setText("定位中...");
		mLocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null || location.getErrorCode() != 0) {
			wzText.setText("定位失败，请检查定位权限后重新定位");
			return;
		}
		JD = String.valueOf(location.getLongitude());
		WD = String.valueOf(location.getLatitude());
		WZ = location.getAddress() == null ? "" : location.getAddress();
		if (WZ.equals("")) WZ = WD + "," + JD;
		wzText.setText(WZ);
		jwdText.setText("经度 " + JD + "  纬度 " + WD);
	}

	@Override
	protected void onDestroy() {
		mLocationClient.onDestroy();
		super.onDestroy();
	}

	public void bt_back(View view) {
		finish();
	}
}
