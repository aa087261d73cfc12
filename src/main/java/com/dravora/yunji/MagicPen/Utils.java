/*
 * Caches the default display's width and height at construction and offers static SimpleDateFormat
 * helpers that convert between strings and Dates.
 */
package com.dravora.yunji.MagicPen;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	Context context;
	int width, height;

	public Utils(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Read once here, so later rotation or resizing is not reflected by the getters.
		width = display.getWidth();
		height = display.getHeight();
	}

	public int getWindowHeight() {
		return height;
	}

	public int getWindowWidth() {
		return width;
	}

	/**
	 * 将字符型日期时间转换成指定格式日期时间
	 * 
	 * @param String_date
	 *            String型日期时间
	 * @param String_pattern
	 *            指定的日期时间格式
	 * @return Date型日期时间
	 * @throws ParseException
	 *             日期时间格式异常
	 */
	public static Date stringToDate(String String_date, String String_pattern)
			throws ParseException {
		// A new formatter is made per call with the default locale; parse reads from the start of
		// the text and throws ParseException if no date can be read there.
		SimpleDateFormat dateFormat = new SimpleDateFormat(String_pattern);
		Date date = dateFormat.parse(String_date);
		return date;
	}

	/**
	 * 将date型日期转换成指定格式的字符型日期
	 * 
	 * @param inputDate
	 *            指定日期
	 * @param pattern
	 *            指定的日期时间格式
	 * @return 返回String型日期
	 */
	public static String dateToString(Date inputDate, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(inputDate);
	}

}
