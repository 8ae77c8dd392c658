/*
 * Defines the contract that every analytics backend fills in: application and activity lifecycle
 * hooks, sign-in and sign-out, player level progress, in-game purchases and rewards, and custom
 * events. Callers can hold any subclass and drive it through these methods without knowing which
 * backend sits behind it. The abstract methods must be written by each subclass. The methods near
 * the end have empty bodies, so a subclass overrides just the ones its backend supports, and calls
 * to the rest are silently dropped.
 */
package adapter.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBase {

    /**
     * Returns a boolean whose meaning is left to each subclass; nothing here reads it.
     */
    public abstract boolean init(Context context);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * GL10 is the OpenGL ES 1.0 interface that Android hands to GLSurfaceView renderers, so this
     * hook expects a caller that runs on a GL thread.
     */
    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setDebugMode(boolean debug);

    public abstract void profileSignIn(String uuid);

    /**
     * An overload for sign-ins that name a provider and a user id, where the other overload takes
     * a single id.
     */
    public abstract void profileSignIn(String provider, String uid);

    public abstract void profileSignOff();

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void failLevel(String level, String fail_reason);

    public abstract void finishLevel(String level, String healthy);

    public abstract void buy(String item, int money, double price);

    public abstract void use(String item, int money, double price);

    /**
     * The short form records a reward by price and channel alone; the overload below also ties it
     * to an item and an amount.
     */
    public abstract void bonus(double price, int channel);

    public abstract void bonus(String item, int money, double price, int channel);

    /**
     * The short form splits a payment into cash and coin; the overload below instead describes it
     * by the item bought.
     */
    public abstract void pay(double cash, double coin, int channel);

    public abstract void pay(double cash, String item, int money, double price, int channel);

    public abstract void event(Context ctx, String eventId);

    public abstract void event(Context ctx, String eventId, String label);

    public abstract void event(Context ctx, String eventId, HashMap<String, String> params);

    /**
     * Like the params overload of event, but carries an extra int value with the event.
     */
    public abstract void eventValue(Context ctx, String eventId, HashMap<String, String> params, int value);

    /**
     * 设置账户id
     */
    public void setAccountId(String accountId){

    }

    /**
     * Empty by default, so on a backend that does not override it, real-time uploads are discarded
     * without any error.
     */
    public void realTimeUpload(String eventId, HashMap<String, Object> params){

    }

    /**
     * Empty by default, like realTimeUpload; a backend must override it for crash events to go
     * anywhere.
     */
    public void crashUpload(String eventId, HashMap<String, Object> params){

    }

    /**
     * 页面启动时调用
     */
    public void onPageStart(String pageId){

    }

    /**
     * 页面关闭时调用
     */
    public void onPageEnd(String pageId){

    }

    /**
     * 设置首次启动事件
     */
    public void setFirstLaunchEvent(Context context,List<String> event){

    }

    /**
     * 设置自定义参数
     */
    public void trackCustomParameter(String param){

    }

    /**
     * 设置公共参数
     */
    public void trackCommonParameter(Map<String, Object> commonData){

    }
}
