package app.toast;

import android.view.View;
import android.view.ViewGroup;

/** Takes a view that is done with out of its parent. */
public final class ViewRecycler {
    private ViewRecycler() {
    }

    public static void recycle(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
