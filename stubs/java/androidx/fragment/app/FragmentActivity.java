/*
 * Stand-in for androidx.fragment's FragmentActivity (ships only as an AAR): a plain Activity;
 * no built file uses fragments.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
