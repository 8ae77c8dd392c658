/*
 * Collects the outcome of a DNS lookup for one host into a report and serializes it to JSON. A
 * report is built only through create, which sets the host and a creation timestamp and attaches
 * the request records. Other fields such as protocol, IP, code, reason and network type are filled
 * afterwards through setters. When console logging is on, create also writes timing details of the
 * first record and of a matching record. toJson writes every field plus each record's own JSON
 * into one object.
 */
package com.vivo.httpdns.collector;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsReport {

    private static final String LOG_TAG = null;
    public static final String KEY_HOST = null;
    public static final String KEY_PROTOCOL = null;
    public static final String KEY_CARRIER = null;
    public static final String KEY_IP = null;
    public static final String KEY_REASON = null;
    public static final String KEY_START_TIME = null;
    public static final String KEY_NETWORK_TYPE = null;
    public static final String KEY_CODE = null;
    public static final String KEY_TIMESTAMP = null;
    public static final String KEY_RECORDS = null;
    public static final String KEY_ERROR = null;
    private String host;
    private String protocol;
    private String carrier;
    private String ip;
    private String timestamp;
    private String networkType;
    private int code;
    private String reason;
    /**
     * Stays null when create receives a null or empty list.
     */
    private List<RequestRecord> records;
    /**
     * Copied from the first record's wait time; it stays 0 when there are no records.
     */
    private long startTime;

    /**
     * Private so that a report can only come from create, which sets the timestamp.
     */
    private DnsReport() {
    }

    public static DnsReport create(String host, List<RequestRecord> requestRecords) {
        DnsReport report = new DnsReport();
        report.host = host;
        // Creation time in milliseconds, kept as a string.
        report.timestamp = String.valueOf(System.currentTimeMillis());
        // Set to an empty string rather than null, so toJson keeps the carrier key: org.json drops
        // a key whose value is null.
        report.carrier = "";
        if (!(requestRecords == null || requestRecords.isEmpty())) {
            // Both values come from the first record only; later records add nothing to startTime.
            long waitTime = requestRecords.get(0).getWaitTime();
            String firstIp = requestRecords.get(0).getIp();
            if (HttpDnsLogger.consoleLogEnabled) {
                StringBuilder debugMsg = new StringBuilder();
                debugMsg.append(StringDecoder2.decode(new byte[] { }, 83)).append(firstIp).append(StringDecoder.decryptString(new byte[] { }, 192)).append(waitTime).append(StringDecoder.decryptString(new byte[] { }, 66));
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[] { }, 225), debugMsg.toString());
            }
            report.startTime = waitTime;
            report.records = requestRecords;
            if (HttpDnsLogger.consoleLogEnabled) {
                Iterator<RequestRecord> it = requestRecords.iterator();
                // The outer loop always runs once. The inner loop scans the records until one has
                // a hostname equal to the decoded value, logs it and breaks, and the outer break
                // then ends the scan.
                while (true) {
                    while (it.hasNext()) {
                        RequestRecord r = it.next();
                        if (StringDecoder2.decode(new byte[] { }, 243).equals(r.getHostname())) {
                            StringBuilder debugMsg2 = new StringBuilder();
                            debugMsg2.append(StringDecoder2.decode(new byte[] { }, 137)).append(firstIp).append(StringDecoder.decryptString(new byte[] { }, 236)).append(r.getDuration()).append(StringDecoder2.decode(new byte[] { }, 117));
                            HttpDnsLogger.error(StringDecoder2.decode(new byte[] { }, 207), debugMsg2.toString());
                            StringBuilder debugMsg3 = new StringBuilder();
                            // Logs the first record's wait time minus the matching record's
                            // duration; for example, a wait of 120 and a duration of 80 log 40.
                            debugMsg3.append(StringDecoder2.decode(new byte[] { }, 76)).append(firstIp).append(StringDecoder2.decode(new byte[] { }, 239)).append(waitTime - r.getDuration()).append(StringDecoder2.decode(new byte[] { }, 28));
                            HttpDnsLogger.error(StringDecoder.decryptString(new byte[] { }, 155), debugMsg3.toString());
                            // only the first matching record is logged
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return report;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getReason() {
        return this.reason;
    }

    public int getCode() {
        return this.code;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getIp() {
        return this.ip;
    }

    /**
     * Puts the host, timestamp, carrier, IP, code, network type, protocol, reason, start time and
     * records under decoded keys. Fields still null at this point, such as an unset IP or reason,
     * are left out, since org.json removes a key that is put with a null value.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decryptString(new byte[] { }, 153), this.host);
            json.put(StringDecoder.decryptString(new byte[] { }, 149), this.timestamp);
            json.put(StringDecoder.decryptString(new byte[] { }, 42), this.carrier);
            json.put(StringDecoder.decryptString(new byte[] { }, 57), this.ip);
            json.put(StringDecoder2.decode(new byte[] { }, 5), this.code);
            json.put(StringDecoder2.decode(new byte[] { }, 168), this.networkType);
            json.put(StringDecoder2.decode(new byte[] { }, 121), this.protocol);
            json.put(StringDecoder2.decode(new byte[] { }, 88), this.reason);
            json.put(StringDecoder2.decode(new byte[] { }, 41), this.startTime);
            JSONArray jsonArray = new JSONArray();
            // A null record list still produces an empty array under the records key, so the JSON
            // shape does not depend on create's input.
            if (this.records != null) {
                for (RequestRecord rs : this.records) {
                    jsonArray.put(rs.toJson());
                }
            }
            json.put(StringDecoder2.decode(new byte[] { }, 49), jsonArray);
        } catch (JSONException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[] { }, 205), StringDecoder2.decode(new byte[] { }, 100), e);
            }
        }
        return json.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists every field between decoded labels, quoting the string fields and appending the
        // record list through its own toString.
        builder.append(StringDecoder.decryptString(new byte[] { }, 254)).append(this.host).append('\'').append(StringDecoder2.decode(new byte[] { }, 166)).append(this.timestamp).append('\'').append(StringDecoder.decryptString(new byte[] { }, 121)).append(this.carrier).append('\'').append(StringDecoder2.decode(new byte[] { }, 92)).append(this.ip).append('\'').append(StringDecoder.decryptString(new byte[] { }, 213)).append(this.code).append(StringDecoder.decryptString(new byte[] { }, 33)).append(this.networkType).append('\'').append(StringDecoder2.decode(new byte[] { }, 178)).append(this.protocol).append('\'').append(StringDecoder.decryptString(new byte[] { }, 201)).append(this.reason).append('\'').append(StringDecoder.decryptString(new byte[] { }, 244)).append(this.startTime).append(StringDecoder2.decode(new byte[] { }, 121)).append(this.records).append('}');
        return builder.toString();
    }

    public String getProtocol() {
        return this.protocol;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public String getHost() {
        return this.host;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * The code defaults to 0 until set, and toJson always writes it because an int is never null.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return this.networkType;
    }
}
