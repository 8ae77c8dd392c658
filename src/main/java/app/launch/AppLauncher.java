package app.launch;

import android.content.Context;
import android.content.Intent;

/** Starts the app's launcher activity. */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void launchMainActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
