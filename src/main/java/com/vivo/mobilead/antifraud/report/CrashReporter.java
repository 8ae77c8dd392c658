/*
 * Builds a crash report for a throwable and returns it as a JSON string. The report collects OS
 * version, device model, app id and token from the captured option, and three ids from
 * DeviceIdManager into a ReportInfo, then adds the stack trace. That object is turned into JSON,
 * passed through IoUtils.encode, and nested in an outer JSON object with the token and fixed
 * fields. One shared instance is reached through SingletonHolder.
 */
package com.vivo.mobilead.antifraud.report;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.util.IoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * 生成异常 crash 上报数据
 */
public final class CrashReporter {
    /**
     * Read once in the constructor and may be null, so every use checks it first.
     */
    private VivoAntiFraud.VivoOption vivoOption;

    private CrashReporter() {
        // Only the reference is captured, at first initialization of SingletonHolder; if the
        // static option is assigned later, this instance keeps the earlier value.
        this.vivoOption = VivoAntiFraud.option;
    }

    /**
     * 返回 CrashReporter 实例。
     *
     * @return CrashReporter 实例
     */
    public static CrashReporter getInstance() {
        // The instance is created when the holder class is first initialized, which the JVM does
        // once.
        return SingletonHolder.getInstance();
    }

    /**
     * 生成基础上报数据
     *
     * @return ReportInfo
     */
    private ReportInfo buildBaseReport() {
        ReportInfo report = new ReportInfo();
        report.setType(StringDecoder.decryptString(new byte[]{}, 12));
        report.setSdkVersion(StringDecoder.decryptString(new byte[]{}, 217));
        report.setPackageName(StringDecoder.decryptString(new byte[]{}, 156));
        report.setOsVersion(Build.VERSION.RELEASE);
        report.setDeviceModel(Build.MODEL);
        // With no option, app id and token stay unset on the report.
        if (vivoOption != null) {
            report.setAppId(vivoOption.getAppId());
            report.setToken(vivoOption.getToken());
        }
        report.setProviderId(DeviceIdManager.getInstance().getProviderId());
        report.setFileId(DeviceIdManager.getInstance().getFileId());
        report.setAnyId(DeviceIdManager.getInstance().getAnyId());
        return report;
    }

    /**
     * 把异常数据转换为字符串
     *
     * @param throwable Throwable
     * @return 堆栈信息字符串（最多4096个字符）
     */
    private static String stackTraceToString(Throwable throwable) {
        // A null throwable yields an empty trace rather than an exception.
        if (throwable == null) {
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable tr = throwable;
            // Prints each throwable along the cause chain in turn into the same writer.
            do {
                tr.printStackTrace(pw);
                tr = tr.getCause();
            } while (tr != null);
            pw.close();
            String trace = sw.toString();
            // Caps the text at 4096 characters; a 5000-character trace keeps its first 4096, so
            // the text at the end is dropped.
            if (trace.length() > 4096) {
                trace = trace.substring(0, 4096);
            }
            return trace;
        } catch (Exception e) {
            //ignore
        }
        return "";
    }

    /**
     * 产生 崩溃 上报数据。
     *
     * @param throwable Throwable
     * @return 崩溃 json格式上报数据，出错时返回异常描述
     */
    public final String toJsonReport(Throwable throwable) {
        // Any failure, including from IoUtils or JSONObject.put, returns t.toString() instead of
        // JSON, so callers always get a string.
        try {
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setType(StringDecoder2.decode(new byte[]{}, 169));
            reportInfo.setSdkVersion(StringDecoder.decryptString(new byte[]{}, 56));
            reportInfo.setPackageName(StringDecoder.decryptString(new byte[]{}, 88));
            reportInfo.setOsVersion(Build.VERSION.RELEASE);
            reportInfo.setDeviceModel(Build.MODEL);
            if (vivoOption != null) {
                reportInfo.setAppId(vivoOption.getAppId());
                reportInfo.setToken(vivoOption.getToken());
            }
            reportInfo.setProviderId(DeviceIdManager.getInstance().getProviderId());
            reportInfo.setFileId(DeviceIdManager.getInstance().getFileId());
            reportInfo.setAnyId(DeviceIdManager.getInstance().getAnyId());
            reportInfo.setStackTrace(stackTraceToString(throwable));
            // getBytes() uses the platform default charset, so the encoded payload depends on it.
            String encryptedInfo = IoUtils.encode(IoUtils.toJson(reportInfo).toString().getBytes());
            JSONObject crashJson = new JSONObject();
            crashJson.put(StringDecoder2.decode(new byte[]{}, 134), reportInfo.getReportData());
            crashJson.put(StringDecoder.decryptString(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 167));
            if (vivoOption != null) {
                // The token key is written only when an option exists; otherwise the outer object
                // lacks it.
                crashJson.put(StringDecoder.decryptString(new byte[]{}, 64), vivoOption.getToken());
            }
            crashJson.put(StringDecoder.decryptString(new byte[]{}, 90), 1);
            crashJson.put(StringDecoder.decryptString(new byte[]{}, 217), encryptedInfo);
            // These two keys are always present with empty string values.
            crashJson.put(StringDecoder2.decode(new byte[]{}, 214), "");
            crashJson.put(StringDecoder.decryptString(new byte[]{}, 218), "");
            return crashJson.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }

    public static final class SingletonHolder {
        private static final CrashReporter INSTANCE = new CrashReporter();

        private SingletonHolder() {
        }

        public static CrashReporter getInstance() {
            return INSTANCE;
        }
    }


}
