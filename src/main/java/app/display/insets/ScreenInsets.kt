/*
 * Base notch strategy that reports no notch and reads a notch size from a dimension resource
 * looked up by name, using zero when the resource is absent. Subclasses override detection and
 * size, then share getRotationInsets to turn one height into a per-edge Rect.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.strings.StringDecoder2

open class ScreenInsets {

    open fun hasNotch(context: Context): Boolean {
        return false
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getNotchInsets(context: Context): Rect {
        val id = context.resources.getIdentifier(
            StringDecoder2.decode(byteArrayOf(), 208),
            StringDecoder2.decode(byteArrayOf(), 92),
            StringDecoder2.decode(byteArrayOf(), 70),
        )
        // getIdentifier returns 0 when nothing matches, so the inset falls back to zero.
        return getRotationInsets(context, if (id > 0) context.resources.getDimensionPixelOffset(id) else 0)
    }

    // Places the inset on the edge that the top of the device faces in the current rotation
    fun getRotationInsets(context: Context, insets: Int): Rect {
        val systemService = context.getSystemService(StringDecoder2.decode(byteArrayOf(), 56))
        // For example, an inset of 80 at ROTATION_90 yields Rect(80, 0, 0, 0), and at ROTATION_180
        // the inset is dropped.
        return when ((systemService as WindowManager).defaultDisplay.rotation) {
            Surface.ROTATION_90 -> Rect(insets, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, insets, 0)
            Surface.ROTATION_180 -> Rect()
            Surface.ROTATION_0 -> Rect(0, insets, 0, 0)
            else -> Rect()
        }
    }
}
