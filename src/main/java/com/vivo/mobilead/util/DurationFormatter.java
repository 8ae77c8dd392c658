/*
 * Turns a duration in seconds into a clock-style string, built from hour, minute and second parts.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 时间格式化工具
 */

public final class DurationFormatter {
	public static String formatDuration(long duration) {
		// Zero or negative input gives an empty string.
		if (duration <= 0) {
			return "";
		}
		try {
			StringBuilder stringBuilder = new StringBuilder();
			// The cast happens before the division, so values above Integer.MAX_VALUE are
			// truncated to int first. Example: 3725 gives hour 1, remainder 125, minute 2 and
			// second 5.
			int hour = (int) duration / 3600;
			// The hour part and its separator appear only when at least one hour is present. A
			// decoded prefix pads hours below 10.
			if (hour >= 1) {
				if (hour < 10) {
					stringBuilder.append(StringDecoder.decryptString(new byte[]{}, 141));
				}
				stringBuilder.append(hour);
				stringBuilder.append(StringDecoder.decryptString(new byte[]{}, 65));
			}
			long remainder = duration - hour * 3600;
			int minute = (int) remainder / 60;
			if (minute >= 1) {
				if (minute < 10) {
					stringBuilder.append(StringDecoder2.decode(new byte[]{-114}, 190));
				}
				stringBuilder.append(minute);
				stringBuilder.append(StringDecoder2.decode(new byte[]{-20}, 214));
			} else {
				stringBuilder.append(StringDecoder.decryptString(new byte[]{}, 115));
			}
			int second = (int) (remainder - minute * 60);
			if (second >= 1) {
				if (second < 10) {
					stringBuilder.append(StringDecoder2.decode(new byte[]{-122}, 182));
				}
				stringBuilder.append(second);
			} else {
				stringBuilder.append(StringDecoder2.decode(new byte[]{-55, -7}, 249));
			}
			return stringBuilder.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
