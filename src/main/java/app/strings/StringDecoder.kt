/*
 * Base64-decodes the bytes with default flags, then passes them to StringDecoder2 along with the
 * same integer.
 */
package app.strings

import android.util.Base64 as Base64Decoder

object StringDecoder {

    @JvmStatic
    fun decryptString(src: ByteArray, i: Int): String {
        return StringDecoder2.decode(Base64Decoder.decode(src, 0), i)
    }
}
