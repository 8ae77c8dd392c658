/*
 * Measures how long a page is in use, in whole seconds of elapsed realtime. resume records a start
 * point, and pause calls accumulateDuration, which adds the elapsed seconds to running totals and
 * saves three of them in KvStore. The same-day and last-24-hours totals grow only while values
 * stored under separate keys match today's date or lie within the past day. onCreate and onDestroy
 * do nothing.
 */
package analytics.api;

import app.asset.crypto.KvStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.deviceinfo.DeviceInfoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 页面访问时长
 */
public class PageUsageStats {

    public void onCreate() {

    }

    public void resume() {
        resumeTime = DeviceInfoHelper.getElapsedRealtime();
    }

    /**
     * Zero until resume runs, and accumulateDuration treats zero as no measurement.
     */
    public long resumeTime;
    public long totalDuration;
    public long dailyDuration;
    public long sameDayDuration;
    public long recentDuration;

    public void pause() {
        accumulateDuration();
    }

    public void onDestroy() {

    }

    public void accumulateDuration() {
        // resumeTime大于0，说明有数据。
        if (resumeTime > 0) {
            long sub = DeviceInfoHelper.getElapsedRealtime() - resumeTime;
            // Integer division drops partial seconds: a 2.9 s gap adds 2, and a gap under 1 s adds
            // nothing.
            long use = sub / 1000;

            if (use > 0) {
                totalDuration += use;
                dailyDuration += use;
                KvStore.putLong(StringDecoder2.decode(new byte[]{}, 203),
                        dailyDuration);

                if (isToday()) {
                    sameDayDuration += use;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 135),
                            sameDayDuration);
                }

                if (isWithinLastDay()) {
                    recentDuration += use;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 176),
                            recentDuration);
                }
            }
            // The start point moves forward even when nothing was added, so sub-second remainders
            // are lost rather than carried over.
            resumeTime = DeviceInfoHelper.getElapsedRealtime();
        }
    }

    public boolean isWithinLastDay() {
        boolean isWithinLastDay = false;
        long current = System.currentTimeMillis();
        long lastSaveTime = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 217), 0L);
        long internal = current - lastSaveTime;
        // True only for a stored time at most 24 h before now; a missing time (0) or one in the
        // future gives false.
        if (internal > 0 && internal <= 24 * 60 * 60 * 1000) {
            isWithinLastDay = true;
        }
        return isWithinLastDay;
    }

    public boolean isToday() {
        boolean isToday = false;

        String last = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 196),
                "");

        String now = getDateString();
        // Compares the stored date text with today's date as formatted by getDateString.
        if (last.equals(now)) {
            isToday = true;
        }

        return isToday;
    }

    /**
     * 获得当前日期字符串
     */
    public final String getDateString() {
        String curDateStr;
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decryptString(new byte[]{}, 152), Locale.CHINA);
        curDateStr = sdf.format(new Date(System.currentTimeMillis()));
        return curDateStr;
    }
}
