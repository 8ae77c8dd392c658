/*
 * Holds a session identifier and start time as public mutable fields, with plain getters and
 * setters that do no validation.
 */
package app.cdkey;

public class SessionInfo {
    public String sessionId;
    /**
     * Stays zero until set; no unit is defined here.
     */
    public long startTime;
    
    public String getSessionId() {
        return sessionId;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
