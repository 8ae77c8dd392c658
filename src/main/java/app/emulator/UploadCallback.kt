/*
 * Logs debug messages under a decoded tag through LogUtils.
 */
package app.emulator

import app.asset.crypto.LogUtils
import app.strings.StringDecoder2

object UploadCallback {
    fun log(message: String) = LogUtils.debug(StringDecoder2.decode(byteArrayOf(), 240), message)
}
