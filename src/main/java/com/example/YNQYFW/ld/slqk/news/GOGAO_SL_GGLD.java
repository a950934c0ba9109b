package com.example.YNQYFW.ld.slqk.news;

import android.os.Bundle;

/** 受理情况 of a 挂钩领导 user (see GOGAO_SL). */
public class GOGAO_SL_GGLD extends GOGAO_SL {
	public static GOGAO_SL_GGLD instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
