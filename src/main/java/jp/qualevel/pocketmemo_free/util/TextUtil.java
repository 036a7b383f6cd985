/*
 * Converts between Date values and timestamp strings with SimpleDateFormat, using the pattern
 * yyyyMMddHHmmss for date-times and yyyyMMdd for dates; each parser prints the stack trace and
 * returns null when the text does not match its pattern.
 */
package jp.qualevel.pocketmemo_free.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * テキストユーティリティ
 *
 */
public class TextUtil {
	
	/**
	 * 現在日時のDate型変換
	 */
	public static Date getDatetime() {
		// Formatting the current time and parsing it back drops the milliseconds, so the result is
		// truncated to whole seconds, for example 12:00:05.789 becomes 12:00:05.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String datetimeString = format.format(new Date());
		Date datetime = null;
		try {
			datetime = format.parse(datetimeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}
	
	/**
	 * 日時文字列のDate型変換
	 */
	public static Date getDatetime(String datetimeString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date datetime = null;
		try {
			datetime = format.parse(datetimeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}
	
	/**
	 * 日付文字列のDate型変換
	 */
	public static Date getDate(String datetimeString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date datetime = null;
		try {
			datetime = format.parse(datetimeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}
	
	/**
	 * 日時文字列取得
	 */
	public static String getDatetimeString(Date date, String format) {
		SimpleDateFormat simple = new SimpleDateFormat(format);
		return simple.format(date);
	}
}
