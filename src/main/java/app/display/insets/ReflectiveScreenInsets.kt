/*
 * Detects a notch and reads its size by loading a class through the context's class loader and
 * calling no-argument methods on it by reflection. If the class or a method cannot be found,
 * detection reports no notch. Any exception while reading the size leaves it at zero. The
 * resulting height is then placed on an edge by the inherited rotation mapping.
 */
package app.display.insets

import android.content.Context
import android.graphics.Rect
import app.strings.StringDecoder
import app.strings.StringDecoder2

class ReflectiveScreenInsets : ScreenInsets() {

    override fun hasNotch(context: Context): Boolean {
        return hasNotchViaReflection(context)
    }

    override fun getNotchInsets(context: Context): Rect {
        var insets = 0

        try {
            val classLoader = context.classLoader
            val targetClass = classLoader.loadClass(StringDecoder2.decode(byteArrayOf(), 127))
            val flagMethod = targetClass.getMethod(StringDecoder2.decode(byteArrayOf(), 241))
            // A false flag keeps the inset at zero even though the array was read; only index 1 of
            // the array is used as the inset value.
            val flag = flagMethod.invoke(targetClass) as Boolean

            val valuesMethod = targetClass.getMethod(StringDecoder2.decode(byteArrayOf(), 228))
            val values = valuesMethod.invoke(targetClass) as IntArray

            if (flag) {
                insets = values[1].toString().toInt()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This runs even after a caught exception, so a failed lookup yields a Rect with every
        // edge at zero.
        return getRotationInsets(context, insets)
    }

    fun hasNotchViaReflection(context: Context): Boolean {
        var hasNotch = false

        try {
            val classLoader = context.classLoader
            val targetClass = classLoader.loadClass(StringDecoder2.decode(byteArrayOf(), 9))
            val flagMethod = targetClass.getMethod(StringDecoder.decryptString(byteArrayOf(), 21))
            hasNotch = flagMethod.invoke(targetClass) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        return hasNotch
    }
}
