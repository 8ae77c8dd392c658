package com.vivo.httpdns.response;

import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.response.parser.RequestFactory;
import com.vivo.httpdns.task.HttpTask;
import com.vivo.httpdns.util.NetworkState;

/** One step's answer to a lookup: a record (or none), a code and message, where it came from. */
public class DnsResponse {
    private final HttpTask.Chain<DnsResponse> chain;
    private final long startTime;
    private boolean success;
    private int source;
    private int code;
    private int httpCode;
    private int ipType;
    private String message;
    private String host;
    private CacheRecord record;
    private long duration;

    private DnsResponse(HttpTask.Chain<DnsResponse> chain, long startTime) {
        this.chain = chain;
        this.startTime = startTime;
    }

    public CacheRecord getResult() {
        return record;
    }

    public CacheRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public String getReason() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSource() {
        return source;
    }

    public int getIpType() {
        return ipType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getStatusCode() {
        return httpCode;
    }

    public String getNetType() {
        return NetworkState.typeToString(NetworkState.getNetworkType());
    }

    public long getDuration() {
        return duration;
    }

    public DnsResponse setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public DnsResponse setSource(int source) {
        this.source = source;
        return this;
    }

    public DnsResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResponse setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Settles the answer: a successful record learns where it came from (the lookup channel, 2 local DNS, 4 HTTP-DNS,
     * 8 guaranteed IPs); an unsuccessful answer becomes its chain's last failure.
     */
    public DnsResponse commit() {
        duration = System.currentTimeMillis() - startTime;
        if (success && record != null) {
            record.addFlag(source != 0 ? source : ipType);
            record.setOrigin(String.valueOf(source != 0 ? source : ipType));
        }
        if (!success && chain instanceof InterceptorChain) {
            ((InterceptorChain<DnsResponse>) chain).setLastFailure(this);
        }
        return this;
    }

    public static class Builder {
        private final HttpTask.Chain<DnsResponse> chain;
        private final DnsResponse response;

        public Builder(HttpTask.Chain<DnsResponse> chain, HttpTask<DnsResponse> task) {
            this.chain = chain;
            this.response = new DnsResponse(chain, System.currentTimeMillis());
            this.response.host = chain.call().getNetState().getHost();
        }

        public Builder code(int code) {
            response.code = code;
            return this;
        }

        public Builder setCode(int code) {
            return code(code);
        }

        public Builder message(String message) {
            response.message = message;
            return this;
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        public Builder success(boolean success) {
            response.success = success;
            return this;
        }

        public Builder source(int source) {
            response.source = source;
            return this;
        }

        public Builder record(CacheRecord record) {
            response.record = record;
            return this;
        }

        public Builder ipType(int ipType) {
            response.ipType = ipType;
            return this;
        }

        public Builder httpCode(int httpCode) {
            response.httpCode = httpCode;
            return this;
        }

        /** Reads the body into this answer's record with the given format. */
        public Builder parse(String body, RequestFactory factory) {
            response.record = factory.parse(response, chain.call().getNetState(), chain.call().getConfig(), body);
            return this;
        }

        public DnsResponse build() {
            return response.commit();
        }

        /** Builds an answer whose record was parsed; its caller settles it with {@link DnsResponse#commit()}. */
        public DnsResponse buildParsed() {
            return response;
        }
    }
}
