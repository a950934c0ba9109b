/*
 * Reuses everything FWZX_PJ does and swaps only the layout, through the layout() hook that
 * FWZX_PJ.onCreate reads before anything else.
 */
package com.example.YNQYFW.fwzx;

import com.example.YNQYFW.R;

/**
 * The rating form as a popup, opened by yjysq4_new by itself when a solved appeal has no rating yet
 * ("DZGG" = FWZX_Body_Bean); it posts the same rating as FWZX_PJ, and "稍后评价" closes it.
 */
public class FEZX_PJ_TC extends FWZX_PJ {

	@Override
	protected int layout() {
		return R.layout.fwzx_pj_tc;
	}
}
