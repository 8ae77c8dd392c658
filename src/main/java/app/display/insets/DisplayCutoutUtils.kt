/*
 * Computes the part of an activity's window that lies clear of a display notch by shrinking the
 * visible display frame by per-edge cutout insets. Above API P the insets come from the platform
 * DisplayCutout. From O up to and including P they come from a ScreenInsets subclass chosen by
 * device brand. Below O no inset is applied. hasNotch uses the same three-way version split, so
 * both public entry points consult the same source.
 */
package app.display.insets

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.strings.StringDecoder
import app.strings.StringDecoder2
import java.util.Locale

object DisplayCutoutUtils {

    @JvmStatic
    fun getSafeInsets(activity: Activity): Rect {
        // Starts from the visible display frame and pulls each edge inward by the matching inset;
        // for example, a frame of (0, 0, 1080, 2340) with a top inset of 80 becomes (0, 80, 1080,
        // 2340).
        val result = getVisibleFrame(activity)
        val cutout = when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> getCutoutInsets(activity)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getLegacySafeInsets(activity)
            else -> Rect(0, 0, 0, 0)
        }
        result.left += cutout.left
        result.top += cutout.top
        result.right -= cutout.right
        result.bottom -= cutout.bottom

        return result
    }

    @JvmStatic
    fun hasNotch(activity: Activity): Boolean {
        return when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                getDisplayCutout(activity) != null
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                getVendorInsets().hasNotch(activity)
            }
            else -> false
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? = activity.window.decorView.rootWindowInsets.displayCutout

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {
        // When no cutout is reported, an empty Rect leaves the frame unchanged.
        return getDisplayCutout(activity)?.run {
            Rect(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
        } ?: Rect()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getLegacySafeInsets(activity: Activity): Rect {
        val insets = getVendorInsets()
        return if (insets.hasNotch(activity)) {
            insets.getNotchInsets(activity)
        } else Rect()
    }

    fun getBrand() = Build.BRAND

    // Picks a vendor-specific implementation based on the device brand
    @RequiresApi(Build.VERSION_CODES.O)
    fun getVendorInsets(): ScreenInsets {
        // Upper-casing with Locale.ROOT keeps brand matching independent of the device language;
        // any unmatched brand gets the base class, which reports no notch.
        return when (getBrand().uppercase(Locale.ROOT)) {
            StringDecoder.decryptString(byteArrayOf(), 120) -> ReflectiveScreenInsets()
            StringDecoder.decryptString(byteArrayOf(), 18) -> ReflectiveFlagCheck()
            StringDecoder2.decode(byteArrayOf(), 102) -> SystemPropertyCheck()
            StringDecoder2.decode(byteArrayOf(), 189) -> SystemFeatureCheck()
            else -> ScreenInsets()
        }
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val result = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(result)
        return result
    }
}
