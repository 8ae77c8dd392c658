/*
 * Implements AnalyticsService by forwarding each call to the AnalyticsManager singleton, which it
 * looks up through getInstance on every call instead of keeping its own reference. The class has
 * no fields, so all state lives in the manager. Android calls attachBaseContext before
 * Application.onCreate, so a host wiring these hooks calls attachBaseContext before
 * applicationCreate, and activityCreate before activityResume and activityPause.
 */
package adapter.analytics;

import app.registry.analytics.AnalyticsService;

import com.evtelin.hub.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsService {
    /**
     * activity onresume 事件
     */
    @Override
    public void activityResume(Activity activity) {
        // The activity is passed through unchanged; each lifecycle method maps to the manager
        // method of the matching name.
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    /**
     * application oncreate 事件
     * @param application
     */
    @Override
    public void applicationCreate(Application application) {
        //application 创建时调用
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    /**
     * 埋点功能
     * @param context
     * @param EventName
     * @param attributes event attributes
     */
    @Override
    public void trackEvent(Context context, String EventName, HashMap<String, String> attributes) {
        // The attributes map is handed over as is, so later changes made to it by the caller are
        // not isolated from the manager.
        AnalyticsManager.getInstance().event(context, EventName, attributes);
    }

    /**
     * application attachBaseContext 事件
     * @param Application
     * @param context
     */
    @Override
    public void attachBaseContext(Application Application, Context context) {
        // Both the application and the separate base context are passed on, because the
        // application's own base context is not yet attached at this point.
        AnalyticsManager.getInstance().applicationAttachBaseContext(Application, context);
    }
    /**
     * 初始化
     * @param context
     */
    @Override
    public void init(Context context) {
        // Any result of the manager's init is dropped, since this method returns void.
        AnalyticsManager.getInstance().init(context);
    }


    // 仅确保单例已创建
    @Override
    public void ensureInstance() {
        // Calls getInstance just for its side effect of creating the singleton, so the manager
        // exists before any other call reaches it.
        AnalyticsManager.getInstance();
    }

    /**
     * activity onpause 事件
     */
    @Override
    public void activityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    /**
     * activity onCreate 事件
     * @param activity
     */
    @Override
    public void activityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void crashUpload(String eventId, HashMap<String, Object> params) {
        // The params map is passed on as is, with no copying or filtering.
        AnalyticsManager.getInstance().crashUpload(eventId, params);
    }

}
