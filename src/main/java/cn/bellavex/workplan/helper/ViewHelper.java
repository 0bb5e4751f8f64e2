/*
 * Formats dates as yyyy-MM-dd HH:mm:ss text in the default locale and time zone.
 */
package cn.bellavex.workplan.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示
 */
public class ViewHelper {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 当前时间 */
	public static String getDateString() {
		return formatDateToStr(new Date());
	}

	public static String formatDateToStr(Date date) {
		// A new formatter is made on each call, so no SimpleDateFormat instance is ever shared
		// between threads.
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}
}
