package app.strings

import app.strings.base64.Base64Decoder

object StringDecoder {

    @JvmStatic
    fun decryptString(src: ByteArray, i: Int): String {
        return StringDecoder2.decode(Base64Decoder.decode(src, 0), i)
    }
}
