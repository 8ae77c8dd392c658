/*
 * Builds an AppManifest for the running app by parsing the app's own installed package file
 * through reflection. scanPackage finds the app's source path and creates a parser class loaded by
 * name. It then calls the parser's parse method, whose signature depends on the API level, and
 * reads fields of the returned object by name. Helpers turn each value that was read into manifest
 * entries: activities and receivers become ActivityEntry objects, services and the string list
 * become ComponentInfo objects, and the Bundle becomes meta-data. Any reflective failure is logged
 * and returns null instead of a partly filled manifest.
 */
package com.vivo.unionsdk.manifest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.AppManifest;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ComponentScanner {

    /**
     * Returns null if the app's own ApplicationInfo cannot be found or if any later step throws.
     */
    public static AppManifest scanPackage(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }

        // Without appInfo there is no sourceDir to parse.
        if (appInfo == null) {
            return null;
        }

        try {
            AppManifest am = new AppManifest();

            // True only for SDK_INT 20 and below. This one flag chooses the constructor arguments,
            // the method name and the parameter types, so all three must stay in step.
            boolean smallEqualsL = Build.VERSION.SDK_INT < 21;
            final String PACKAGE_PARSER_CLASS = StringDecoder.decryptString(new byte[]{}, 7);
            // When both arrays are null, createInstance uses the no-argument constructor.
            Class[] intface = smallEqualsL ? new Class[]{String.class} : null;
            Object[] params = smallEqualsL ? new Object[]{appInfo.sourceDir} : null;
            // 该类的构造函数在 API 21 以下需要传入路径，这里做下兼容
            final Object obj = createInstance(PACKAGE_PARSER_CLASS, intface, params);

            // 该方法的参数在 API 21 前后不同，这里做下兼容
            String parsePackageMethod = smallEqualsL ? StringDecoder.decryptString(new byte[]{}, 255) : StringDecoder2.decode(new byte[]{}, 204);
            // Below API 21 the method takes four arguments (file, path, display metrics, flags);
            // otherwise it takes two (file, flags). These types must match the invoke calls below
            // exactly, or getDeclaredMethod throws NoSuchMethodException.
            Class<?>[] parametersType = smallEqualsL ? new Class[]{File.class, String.class, DisplayMetrics.class, int.class} : new Class[]{File.class, int.class};
            Method packageParser$parsePackage = findMethod(obj, parsePackageMethod, parametersType);
            // The default metrics are built on both paths but passed only in the four-argument
            // call.
            DisplayMetrics sDisplayMetric = new DisplayMetrics();
            sDisplayMetric.setToDefaults();
            Object parsePackageObj = null;
            if (smallEqualsL) {
                parsePackageObj = packageParser$parsePackage.invoke(obj, new File(appInfo.sourceDir), appInfo.sourceDir, sDisplayMetric, 0);
            } else {
                parsePackageObj = packageParser$parsePackage.invoke(obj, new File(appInfo.sourceDir), 0);
            }

            // Activity
            Field packageObjActivities = findDeclaredField(parsePackageObj, StringDecoder.decryptString(new byte[]{}, 197));
            // One helper handles both lists; the Boolean only decides whether each entry goes to
            // the receivers or the activities.
            addActivities(am, packageObjActivities.get(parsePackageObj), Boolean.FALSE);

            // Receiver
            Field packageObjReceiver = findDeclaredField(parsePackageObj, StringDecoder.decryptString(new byte[]{}, 255));
            addActivities(am, packageObjReceiver.get(parsePackageObj), Boolean.TRUE);

            // Service
            Field packageObjService = findDeclaredField(parsePackageObj, StringDecoder.decryptString(new byte[]{}, 184));
            addServices(am, packageObjService.get(parsePackageObj));

            Field packageObjProviders = findDeclaredField(parsePackageObj, StringDecoder2.decode(new byte[]{}, 94));
            // Only the ArrayList cast is checked here. If an element is not a String, the
            // ClassCastException happens inside addComponentNames and is caught below.
            addComponentNames(am, (ArrayList<String>) packageObjProviders.get(parsePackageObj));

            // AppMeta
            Field packageObjMeta = findDeclaredField(parsePackageObj, StringDecoder.decryptString(new byte[]{85, 66, 70, 104, 69, 86, 119, 53, 84, 83, 120, 111, 67, 88, 48, 99, 10}, 61));
            addBundle(am, (Bundle) packageObjMeta.get(parsePackageObj));

            return am;
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decryptString(new byte[]{}, 172), e);
            return null;
        }
    }

    /**
     * getField finds only public fields, but it also searches superclasses. findDeclaredField sees
     * fields of any access level, but only on the object's own class.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class<?> clazz = instance.getClass();
        Field field = clazz.getField(name);
        field.setAccessible(true);
        return field;
    }

    private static void addActivities(AppManifest am, Object activities, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {

        if (null == activities) {
            return;
        }

        // Reads each element's info field and filter list by reflection. If the filter list is
        // null, the entry has no filters.
        for (Object activity : (ArrayList) activities) {
            ActivityInfo ai = (ActivityInfo) findDeclaredField(activity, StringDecoder2.decode(new byte[]{}, 17)).get(activity);
            ActivityEntry ae = new ActivityEntry(ai.name);
            ae.setTheme(ai.theme);
            ArrayList<IntentFilter> ifs = (ArrayList<IntentFilter>) findField(activity, StringDecoder2.decode(new byte[]{}, 59)).get(activity);
            if (ifs != null) {
                for (IntentFilter intent : ifs) {
                    ae.addIntentFilter(intent);
                }
            }

            if (isReceiver) {
                am.addReceiver(ae);
            } else {
                am.addActivity(ae);
            }
        }
    }

    private static void addServices(AppManifest am, Object services) throws IllegalAccessException, NoSuchFieldException {
        if (null == services) {
            return;
        }

        // For services only the class name is kept; no theme or filters are read.
        for (Object service : (ArrayList) services) {
            ServiceInfo si = (ServiceInfo) findDeclaredField(service, StringDecoder.decryptString(new byte[]{}, 19)).get(service);
            am.addService(new ComponentInfo(si.name));
        }
    }

    private static void addComponentNames(AppManifest am, ArrayList<String> services) {
        if (null == services) {
            return;
        }

        for (String name : services) {
            am.addComponent(new ComponentInfo(name));
        }
    }

    private static void addBundle(AppManifest am, Bundle metas) {
        if (null == metas) {
            return;
        }

        am.addMetaData(metas);
    }

    /**
     * interfaceArray and params must both be null or both be set. With a null interfaceArray and
     * non-null params, the no-argument constructor receives arguments and newInstance throws.
     */
    private static Object createInstance(String classPath, Class<?>[] interfaceArray, Object[] params) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        final Class<?> cls = Class.forName(classPath);
        Constructor con = (interfaceArray == null) ? cls.getDeclaredConstructor() : cls.getDeclaredConstructor(interfaceArray);
        return (params == null) ? con.newInstance() : con.newInstance(params);
    }

    /**
     * getDeclaredMethod searches only the object's exact runtime class, not its superclasses.
     * setAccessible allows calling the method even if it is not public.
     */
    private static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> clazz = instance.getClass();
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    private static Field findDeclaredField(Object instance, String name) throws NoSuchFieldException {
        Class<?> clazz = instance.getClass();
        Field field = clazz.getDeclaredField(name);
        if (null == field) {
            field = clazz.getField(name);
        }
        field.setAccessible(true);
        return field;
    }
}
