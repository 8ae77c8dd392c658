/*
 * Forwards event strings to an external reporting library that is reached only through reflection,
 * so none of its types are referenced at compile time. init only stores the Context, and the first
 * onEvent that finds a non-null context runs a one-time setup under a lock guarded by an
 * AtomicBoolean. That setup fills an options object through setters, registers the configuration
 * it yields, initializes the library with the context, and then makes one more static call. After
 * that, each event is wrapped in a one-entry map, passed to a reflectively built event object and
 * handed to a static report method. The constructor and method handles are cached in fields, and
 * the reflective failures that are caught are logged rather than thrown.
 */
package com.vivo.httpdns.collector;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReflectiveEventCollector extends BaseCollector {
    private static final String SDK_TRACER = null;
    private static final String SDK_PACKAGE = null;
    private static final String REPORT_KEY = null;
    private static final String SDK_CHANNEL = null;
    private static final String SDK_SUB_CHANNEL = null;
    private static final String EVENT_CATEGORY = null;
    private static final String EVENT_LABEL = null;
    private static final int DEFAULT_LEVEL = 0;
    /**
     * Serves as both the setup flag and the lock object. It is set to true after a setup attempt
     * even if that attempt's caught reflection errors aborted it, so a failed setup is not
     * retried.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set by init. onEvent drops events while it is null, and setup passes it to the library's
     * init call.
     */
    private Context context;
    /**
     * Cached after the first lookup so later events skip Class.forName and getConstructor. It
     * stays null if the lookup throws, so the next event tries again.
     */
    private Constructor<?> eventConstructor = null;
    /**
     * Cached like eventConstructor. It is looked up only after an event object was built
     * successfully.
     */
    private Method reportMethod = null;

    // Configures the reporting SDK through reflection, then builds and registers its configuration.
    private void initSdkReflectively() {
        try {
            // newInstance needs an accessible no-arg constructor. Otherwise InstantiationException
            // or IllegalAccessException abandons every remaining step below.
            Class<?> operatorClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 59));
            Object instance = operatorClass.newInstance();

            // getMethod matches the name and exact parameter type and finds only public methods. A
            // missing setter throws NoSuchMethodException and skips all later steps. Every setter
            // runs before the config getter, so its value is already set when the config is read.
            String channelSetter = StringDecoder.decryptString(new byte[]{}, 219);
            Method channelMethod = operatorClass.getMethod(channelSetter, String.class);
            channelMethod.setAccessible(true);
            channelMethod.invoke(instance, StringDecoder2.decode(new byte[]{}, 17));

            String tracerSetter = StringDecoder.decryptString(new byte[]{}, 221);
            Method tracerMethod = operatorClass.getMethod(tracerSetter, String.class);
            tracerMethod.setAccessible(true);
            tracerMethod.invoke(instance, StringDecoder2.decode(new byte[]{}, 178));

            String subChannelSetter = StringDecoder2.decode(new byte[]{}, 248);
            Method subChannelMethod = operatorClass.getMethod(subChannelSetter, String.class);
            subChannelMethod.setAccessible(true);
            subChannelMethod.invoke(instance, StringDecoder2.decode(new byte[]{}, 241));

            String pkgSetter = StringDecoder2.decode(new byte[]{}, 78);
            Method pkgMethod = operatorClass.getMethod(pkgSetter, String.class);
            pkgMethod.setAccessible(true);
            pkgMethod.invoke(instance, StringDecoder.decryptString(new byte[]{}, 100));

            String intOptionSetter = StringDecoder2.decode(new byte[]{}, 175);
            // The parameter is primitive, so int.class is required and Integer.class would not
            // match. The literal 0 is boxed for invoke and unboxed by reflection.
            Method intOptionMethod = operatorClass.getMethod(intOptionSetter, int.class);
            intOptionMethod.setAccessible(true);
            intOptionMethod.invoke(instance, 0);

            String otherIntOptionSetter = StringDecoder2.decode(new byte[]{}, 172);
            Method otherIntOptionMethod = operatorClass.getMethod(otherIntOptionSetter, int.class);
            otherIntOptionMethod.setAccessible(true);
            otherIntOptionMethod.invoke(instance, 0);

            String debugSetter = StringDecoder.decryptString(new byte[]{}, 173);
            // A missing debug setter is logged and does not stop the setup.
            try {
                Method debugMethod = operatorClass.getMethod(debugSetter, boolean.class);
                debugMethod.setAccessible(true);
                debugMethod.invoke(instance, false);

                if (HttpDnsLogger.internalLogEnabled) {
                    String tag = StringDecoder2.decode(new byte[]{}, 1);
                    String msg = StringDecoder.decryptString(new byte[]{}, 151);
                    HttpDnsLogger.info(tag, msg);
                }
            } catch (NoSuchMethodException e) {
                String tag = StringDecoder.decryptString(new byte[]{}, 199);
                String msg = StringDecoder2.decode(new byte[]{}, 222) + e.getMessage();
                HttpDnsLogger.error(tag, msg);
            }

            String configGetter = StringDecoder.decryptString(new byte[]{}, 195);
            // The no-arg getter's result must be an instance of configClass for the register call
            // to accept it. Otherwise invoke throws IllegalArgumentException, which none of the
            // catch blocks below handle.
            Method configMethod = operatorClass.getMethod(configGetter);
            configMethod.setAccessible(true);
            Object config = configMethod.invoke(instance);
            Class<?> sdkClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 251));
            Class<?> configClass = Class.forName(StringDecoder2.decode(new byte[]{}, 32));

            String registerMethodName = StringDecoder.decryptString(new byte[]{}, 135);
            // A null receiver works only because the method is static.
            sdkClass.getMethod(registerMethodName, String.class, configClass)
                    .invoke(null, StringDecoder2.decode(new byte[]{}, 4), config);

            String initMethodName = StringDecoder.decryptString(new byte[]{}, 87);
            // Initialization runs after registration, and it receives the Context stored by init.
            Method initMethod = sdkClass.getMethod(initMethodName, Context.class, String.class, String.class);
            initMethod.invoke(null, context, StringDecoder.decryptString(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 164));

            if (HttpDnsLogger.internalLogEnabled) {
                String tag = StringDecoder.decryptString(new byte[]{}, 204);
                String msg = StringDecoder2.decode(new byte[]{}, 22);
                HttpDnsLogger.info(tag, msg);
            }
        } catch (ClassNotFoundException e) {
            String tag = StringDecoder.decryptString(new byte[]{}, 13);
            String msg = StringDecoder.decryptString(new byte[]{}, 220) + e.getMessage();
            HttpDnsLogger.error(tag, msg);
        } catch (NoSuchMethodException e) {
            String tag = StringDecoder.decryptString(new byte[]{}, 29);
            String msg = StringDecoder.decryptString(new byte[]{}, 235) + e.getMessage();
            HttpDnsLogger.error(tag, msg);
        } catch (InvocationTargetException e) {
            String tag = StringDecoder2.decode(new byte[]{}, 133);
            String msg = StringDecoder2.decode(new byte[]{}, 84) + e.getMessage();
            HttpDnsLogger.error(tag, msg);
        } catch (IllegalAccessException e) {
            String tag = StringDecoder2.decode(new byte[]{}, 54);
            String msg = StringDecoder.decryptString(new byte[]{}, 32) + e.getMessage();
            HttpDnsLogger.error(tag, msg);
        } catch (InstantiationException e) {
            String tag = StringDecoder.decryptString(new byte[]{}, 87);
            String msg = StringDecoder.decryptString(new byte[]{}, 162) + e.getMessage();
            HttpDnsLogger.error(tag, msg);
        }
    }

    @Override
    public void init(Context context) {
        // Setup is deferred to the first event rather than done here.
        this.context = context;
    }

    @Override
    public void onEvent(String event) {
        // Events arriving before init, or after init with null, are written to Android's Log and
        // discarded without attempting setup.
        if (context == null) {
            Log.i(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decryptString(new byte[]{}, 213));
            return;
        }
        // Double-checked locking. The unlocked read keeps later events cheap, and the recheck
        // inside the lock stops two threads that both saw false from running setup twice.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdkReflectively();
                    // This call has its own try catching Throwable, so even an Error here does not
                    // prevent the flag from being set.
                    try {
                        Class<?> reporterClass = Class.forName(StringDecoder2.decode(new byte[]{}, 47));
                        reporterClass.getMethod(StringDecoder.decryptString(new byte[]{}, 34), String.class).invoke(null, StringDecoder2.decode(new byte[]{}, 84));
                    } catch (Throwable t) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 79), StringDecoder.decryptString(new byte[]{}, 149) + t);
                        }
                    }
                    initialized.set(true);
                }
            }
        }

        // A fresh map is built for every event, holding one entry whose value is the event string.
        // A null event is stored as a null value, which HashMap permits.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decryptString(new byte[]{}, 0), event);
        try {
            if (eventConstructor == null) {
                eventConstructor = Class.forName(StringDecoder2.decode(new byte[]{}, 82))
                        .getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The first constructor argument reuses the decoded string from the class lookup, and
            // the two middle String arguments are empty.
            Object event_obj = eventConstructor.newInstance(StringDecoder2.decode(new byte[]{}, 82), "", "", paramMap);

            if (reportMethod == null) {
                Class<?> eventManagerClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 198));
                // The second parameter type is loaded by name so getMethod can match the declared
                // signature exactly. event_obj must be an instance of it.
                Class<?> eventBaseClass = Class.forName(StringDecoder2.decode(new byte[]{}, 111));
                reportMethod = eventManagerClass.getMethod(StringDecoder.decryptString(new byte[]{}, 47), String.class, eventBaseClass);
            }

            // Static method, so null is passed as the receiver. The success log includes the event
            // string.
            reportMethod.invoke(null, StringDecoder2.decode(new byte[]{}, 159), event_obj);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decryptString(new byte[]{}, 248) + event);
            }
        } catch (Exception e) {
            // Catches any Exception from lookup, construction or reporting, including
            // InvocationTargetException wrapping the library's own failure. It is logged only when
            // internal logging is on, and the event is lost.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 178) + e);
            }
        }
    }
}
