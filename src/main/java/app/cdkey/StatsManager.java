package app.cdkey;

import app.asset.crypto.LogUtils;
import app.registry.ServiceLocator;
import app.task.callback.LoggableTask;
import app.sdk.core.base.service.tracker.StatsTracker;
import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;

public class StatsManager {
    public static StatsManager instance;
    public String token;
    public int maxRetries = 100;
    
    public StatsManager() {
        // The decoded value is not used
        StringDecoder.decryptString(new byte[]{}, 85);
    }
    
    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }
    
    public String getToken() {
        return token;
    }
    
    /**
     * Starts a session on the registered tracker, or logs when none is registered
     */
    public void startSession(Context context, String appKey) {
        StatsTracker tracker = ServiceLocator.messageBus;
        if (tracker != null) {
            tracker.startSession(context, appKey);
            
            // Set up callback for maxRetries
            ServiceLocator.messageBus.registerCallback(maxRetries, new LoggableTask() {});
        } else {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 207));
        }
    }
    
    /**
     * Forwards the flag and value to the registered tracker, if any
     */
    public void applyDebugFlag(boolean enabled, String token) {
        StatsTracker tracker = ServiceLocator.messageBus;
        if (tracker != null) {
            tracker.applyDebugFlag(enabled, token);
        }
    }
    
    public void registerListener(Listener listener) {
    }
    
    public interface Listener {
    }
}
