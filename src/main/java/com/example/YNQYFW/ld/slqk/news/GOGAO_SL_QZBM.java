package com.example.YNQYFW.ld.slqk.news;

import android.os.Bundle;

/** 受理情况 of a 区直部门 user (see GOGAO_SL). */
public class GOGAO_SL_QZBM extends GOGAO_SL {
	public static GOGAO_SL_QZBM instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
