package com.example.YNQYFW.ld.slqk.news;

import android.os.Bundle;

/** 受理情况 of a 为企服务办 user (see GOGAO_SL). */
public class GOGAO_SL_WQFW extends GOGAO_SL {
	public static GOGAO_SL_WQFW instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
