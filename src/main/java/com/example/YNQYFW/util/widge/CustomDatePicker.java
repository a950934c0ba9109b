/*
 * Parses the start and end bounds once, then builds fresh wheels each time show is called. The
 * year wheel spans the bound years, and the day wheel's length follows the chosen year and month
 * through a shared listener. On confirm, selected reads all the wheels, clamps the time to the
 * bounds and formats it for the handler. The set* methods only affect the next call to show.
 */
package com.example.YNQYFW.util.widge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog of year / month / day (and hour / minute) wheels between a start and an end time, all
 * as "yyyy-MM-dd HH:mm". 确定 hands the chosen time, in that form, to the ResultHandler.
 */
public class CustomDatePicker {

	public interface ResultHandler {
		void handle(String time);
	}

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private final Context context;
	private final String title;
	private final ResultHandler handler;
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	private boolean showTime = true;
	private boolean loop = true;
	/**
	 * Null means "not set", so the month and day wheels follow loop. Once set, the value wins over
	 * loop for that wheel.
	 */
	private Boolean dayLoop;
	private Boolean monLoop;
	private NumberPicker year, month, day, hour, minute;
	private AlertDialog dialog;

	public CustomDatePicker(Context context, String title, ResultHandler handler, String startDate, String endDate) {
		this.context = context;
		this.title = title;
		this.handler = handler;
		// An unparsable or null start becomes the epoch, and an unparsable end becomes the current
		// moment.
		start.setTime(parse(startDate, new Date(0)));
		end.setTime(parse(endDate, new Date()));
	}

	public void showSpecificTime(boolean show) {
		showTime = show;
	}

	public void setIsLoop(boolean isLoop) {
		loop = isLoop;
	}

	public void setDayIsLoop(boolean isLoop) {
		dayLoop = isLoop;
	}

	public void setMonIsLoop(boolean isLoop) {
		monLoop = isLoop;
	}

	/** Shows the wheels set to the given time (clamped to the bounds). */
	public void show(String time) {
		Calendar now = Calendar.getInstance();
		now.setTime(parse(time, new Date()));
		// Clamping here keeps the initial wheel values inside the year wheel's range. With bounds
		// 2020..2024, a time in 2030 opens at the end time.
		if (now.before(start)) now.setTime(start.getTime());
		if (now.after(end)) now.setTime(end.getTime());

		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		year = picker(row, start.get(Calendar.YEAR), end.get(Calendar.YEAR), now.get(Calendar.YEAR), loop);
		// Calendar months are zero-based, so the wheel shows the month value plus 1.
		month = picker(row, 1, 12, now.get(Calendar.MONTH) + 1, monLoop != null ? monLoop : loop);
		// The day wheel's length is set from the initial month; for February 2024 it runs to 29.
		day = picker(row, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH),
				dayLoop != null ? dayLoop : loop);
		hour = picker(row, 0, 23, now.get(Calendar.HOUR_OF_DAY), loop);
		minute = picker(row, 0, 59, now.get(Calendar.MINUTE), loop);
		// The wheels are still created and still fix the result, but while hidden, selected
		// ignores them and uses 00:00.
		if (!showTime) {
			hour.setVisibility(NumberPicker.GONE);
			minute.setVisibility(NumberPicker.GONE);
		}
		// Re-measures the day wheel whenever the year or month changes. For example, Mar 31 turned
		// to Feb 2023 makes the maximum 28, and the picker pulls the value down to fit.
		NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(year.getValue(), month.getValue() - 1, 1);
				// The wrap setting is restored after setMaxValue in case the picker changed it
				// when the range changed.
				boolean wrap = day.getWrapSelectorWheel();
				day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
				day.setWrapSelectorWheel(wrap);
			}
		};
		year.setOnValueChangedListener(fixDays);
		month.setOnValueChangedListener(fixDays);

		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(row)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						handler.handle(selected());
					}
				})
				.create();
		dialog.show();
	}

	private String selected() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear zeroes the seconds and milliseconds, so the comparison with the bounds, which were
		// parsed to whole minutes, is exact.
		c.set(year.getValue(), month.getValue() - 1, day.getValue(),
				showTime ? hour.getValue() : 0, showTime ? minute.getValue() : 0);
		// The month and day wheels are not limited by the bounds, so a date such as 2020-03-01
		// chosen under a start of 2020-06-15 is raised to the start.
		if (c.before(start)) c.setTime(start.getTime());
		if (c.after(end)) c.setTime(end.getTime());
		// The output uses the same pattern as the input, so a result can be passed back into show
		// or used as a bound.
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
	}

	private NumberPicker picker(LinearLayout row, int min, int max, int value, boolean wrap) {
		NumberPicker p = new NumberPicker(context);
		p.setMinValue(min);
		p.setMaxValue(max);
		p.setValue(value);
		p.setWrapSelectorWheel(wrap);
		// Blocks the wheel's text field so values change only by scrolling, not by the keyboard.
		p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return p;
	}

	/**
	 * Catches NullPointerException so that a null string gets the fallback as well.
	 */
	private static Date parse(String text, Date fallback) {
		try {
			return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text);
		} catch (ParseException | NullPointerException e) {
			return fallback;
		}
	}
}
