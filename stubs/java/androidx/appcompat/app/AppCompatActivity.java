/*
 * Stand-in for androidx.appcompat's AppCompatActivity (ships only as an AAR): a FragmentActivity,
 * as in the library, with no action-bar or theme handling.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
