/*
 * Singleton that estimates current time from an SNTP exchange. syncTime posts a background task
 * that tries each host in serverHosts in order. On the first success it records the
 * elapsed-realtime instant and the offset-corrected wall-clock time, and getServerTime
 * extrapolates from that pair using elapsed realtime. While serverHosts is empty, as initialised,
 * nothing is recorded and getServerTime uses the local clock.
 */
package app.asset.crypto;

import android.net.SntpClient;
import android.os.SystemClock;

import app.concurrent.TaskExecutor;
import app.strings.StringDecoder;

import java.util.Date;

public class TimeSyncHelper {
    public static TimeSyncHelper instance;
    public String[] serverHosts = {};
    public long syncElapsedRealtime;
    public long syncWallClockMillis;
    public boolean synced = false;
    public static String TAG = "DNTimeUtils";

    public static TimeSyncHelper getInstance() {
        if (instance == null) {
            instance = new TimeSyncHelper();
        }
        return instance;
    }

    //获取服务器时间
    public Date getServerTime() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Before a sync, the two elapsedRealtime reads nearly cancel, leaving the local clock.
        // After a sync at elapsed 10,000 ms with wall time 1,000,000 ms, a call at elapsed 15,000
        // ms returns 1,005,000 ms.
        return syncElapsedRealtime == 0 ? new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime) : new Date(elapsedRealtime - syncElapsedRealtime + syncWallClockMillis);
    }

    //获取时间戳
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 服务器时间与本地时间的同步
     */
    public void syncTime() {
        // 获取服务器时间
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SntpClient adRequest = new SntpClient();
                for (String serverHost : serverHosts) {
                    // Each host gets a 30,000 ms timeout; a host that fails or times out is
                    // skipped for the next one.
                    if (!adRequest.requestTime(serverHost, 30000)) {
                        continue;
                    }
                    // 当前服务器时间（秒）
                    long now = (adRequest.getNtpTime() + SystemClock.elapsedRealtime() - adRequest.getNtpTimeReference()) / 1000L;
                    LogUtils.printDebug(TAG, StringDecoder.decryptString(new byte[]{}, 2) + now);
                    // syncElapsedRealtime = 从开机到当前的时间戳 = 开机之后的毫秒数
                    syncElapsedRealtime = SystemClock.elapsedRealtime();
                    // syncWallClockMillis = 当前系统的时间戳+偏移值
                    syncWallClockMillis = System.currentTimeMillis() + adRequest.getClockOffset();
                    synced = true;
                    break;
                }
            }
        });
    }

}
