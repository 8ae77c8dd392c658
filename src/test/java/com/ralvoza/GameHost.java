package com.ralvoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.ads.manager.AdManager3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The host's part of the start (README): shows GameActivity under Robolectric, makes the engine
 * calls named in -Dgame.calls (comma separated; "name:arg:arg" passes arguments, "a::b" an empty one), and prints what
 * each returns, what is on screen and what the game receives through its native callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    @Test
    public void run() throws Exception {
        applySettings();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onWindowFocusChanged(true);
        idle();
        System.out.println("host: GameActivity is " + game.getLifecycle().getCurrentState());
        for (String call : System.getProperty("game.calls", "").split(",")) {
            if (!call.isBlank()) {
                System.out.println("engine -> " + call.trim() + " = " + call(game, call.trim().split(":", -1)));
                idle();
            }
        }
        // The engine's JSON commands to the ad layer: -Dgame.ads='registerAd {...};openAd {...}'
        for (String command : System.getProperty("game.ads", "").split(";")) {
            if (!command.isBlank()) {
                String[] nameAndJson = command.trim().split("\\s+", 2);
                AdManager3.class.getMethod(nameAndJson[0], String.class)
                        .invoke(AdManager3.sharedInstance(), nameAndJson.length > 1 ? nameAndJson[1] : "");
                System.out.println("engine -> ad " + command.trim());
                idle();
            }
        }
        printScreen(game);
    }

    /** -Dgame.settings=key=value;... go into the KvStore ("true"/"false" as booleans, whole numbers as ints); -Dgame.consent=true gives the privacy consent. */
    private static void applySettings() {
        Application application = RuntimeEnvironment.getApplication();
        app.asset.crypto.KvStore.init(application);
        for (String setting : System.getProperty("game.settings", "").split(";")) {
            int eq = setting.indexOf('=');
            if (eq > 0) {
                String key = setting.substring(0, eq).trim();
                String value = setting.substring(eq + 1).trim();
                if (value.equals("true") || value.equals("false")) {
                    app.asset.crypto.KvStore.putBoolean(key, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d{1,9}")) {
                    app.asset.crypto.KvStore.putInt(key, Integer.parseInt(value));
                } else {
                    app.asset.crypto.KvStore.putString(key, value);
                }
            }
        }
        app.permission.OverlayPermission.instance = null;
        if (Boolean.getBoolean("game.consent")) {
            app.permission.OverlayPermission.getInstance(application).markGranted();
        }
    }

    /**
     * A GameActivity method by its name, or any class's as "package.Class.method": a static one as it is, an instance
     * one on the class's getInstance(), as the engine calls them through JNI.
     */
    private static Object call(GameActivity game, String[] nameAndArgs) throws Exception {
        int dot = nameAndArgs[0].lastIndexOf('.');
        Class<?> type = dot < 0 ? GameActivity.class : Class.forName(nameAndArgs[0].substring(0, dot));
        for (Method method : type.getMethods()) {
            if (method.getName().equals(nameAndArgs[0].substring(dot + 1)) && method.getParameterCount() == nameAndArgs.length - 1) {
                Object[] args = new Object[method.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = convert(method.getParameterTypes()[i], nameAndArgs[i + 1]);
                }
                if (java.util.Arrays.asList(args).contains(null)) {
                    continue; // an overload whose parameters these arguments don't fit
                }
                Object target = Modifier.isStatic(method.getModifiers()) ? null
                        : dot < 0 ? game : type.getMethod("getInstance").invoke(null);
                return method.getReturnType() == void.class ? invokeVoid(method, target, args) : method.invoke(target, args);
            }
        }
        return "no such engine call";
    }

    private static Object invokeVoid(Method method, Object target, Object[] args) throws Exception {
        method.invoke(target, args);
        return "(done)";
    }

    /** The argument as the parameter's type; null where it doesn't fit. */
    private static Object convert(Class<?> type, String value) {
        try {
            if (type == int.class) return Integer.parseInt(value);
            if (type == long.class) return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
        if (type == boolean.class) return Boolean.parseBoolean(value);
        return type == String.class ? value : null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void printScreen(GameActivity game) {
        System.out.println("screen: " + game.getClass().getSimpleName());
        printView(game.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + dialog.getClass().getName() + (dialog.isShowing() ? " (showing)" : ""));
            if (dialog.getWindow() != null) {
                printView(dialog.getWindow().getDecorView(), "  ");
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started activity: " + started.getComponent() + " " + started.getExtras());
        }
        System.out.println("host: finishing " + (game.isFinishing() ? "yes" : "no"));
    }

    private static void printView(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printView(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
