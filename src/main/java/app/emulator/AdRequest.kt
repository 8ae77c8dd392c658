/*
 * Decides whether the app counts as debuggable: a shell command runs, and if its output equals a
 * decoded value the answer is true; otherwise the application info's debuggable flag decides, and
 * that flag is logged.
 */
package app.emulator

import android.content.Context
import android.content.pm.ApplicationInfo
import app.strings.StringDecoder
import app.strings.StringDecoder2

object AdRequest {

    fun runCommand(command: String): String? {
        return try {
            ShellExecutor.run(command)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun isDebuggable(context: Context): Boolean {
        var isDebuggable = false
        val result = runCommand(StringDecoder.decryptString(byteArrayOf(), 195))
        // A null result, which runCommand returns after any exception, skips the flag check, so
        // the method returns false.
        if (result != null) {
            if (result == StringDecoder2.decode(byteArrayOf(), 70)) {
                return true
            }
            isDebuggable =
                (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            UploadCallback.log(StringDecoder2.decode(byteArrayOf(), 238) + isDebuggable)
        }
        return isDebuggable
    }
    fun checkDebuggable(context: Context): Boolean {
        return isDebuggable(context)
    }}
