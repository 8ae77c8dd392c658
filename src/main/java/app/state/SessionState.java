package app.state;

/**
 * Two jobs under one name: the shared instance keeps the time of the last report activity (counter); each new
 * instance is one server notice (name, text, title, order, display mode, count and button kind).
 */
public class SessionState {
    private static final SessionState INSTANCE = new SessionState();

    public long counter;

    private String userName;
    private String accessToken;
    private String region;
    private int maxSize;
    private int timeout;
    private int version;
    private int retryCount;

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
