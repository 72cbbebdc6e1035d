/*
 * Parses a timestamp string and returns the whole days between it and now.
 */
package com.dalvomex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 计算时间距今多少天
 */
public class DataCompare {

	public static long dataCompare(String createTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();

		Date pastDate = null;
		try {
			// Takes characters 0 to 9 and 11 to 18, so any separator at index 10 is dropped.
			pastDate = simpleDateFormat.parse(createTime.substring(0, 10)
					+ " " + createTime.substring(11, 19));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 获取时间的多少秒
		long time = (date.getTime() - pastDate.getTime()) / 1000;

		// Truncates, for example 129600 seconds, which is 36 hours, gives 1.
		long day = time / (60 * 60 * 24);
		@SuppressWarnings("unused")
		long hour = time % (60 * 60 * 24) / (60 * 60);
		@SuppressWarnings("unused")
		long minute = time % (60 * 60) / 60;
		@SuppressWarnings("unused")
		long sss = time % 60 / 60;
		return day;
	}

}
