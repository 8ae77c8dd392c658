/*
 * Runs an external command and returns its standard output, logging both streams and throwing
 * ShellException whenever standard error has any text.
 */
package app.emulator

import app.asset.crypto.LogUtils
import app.strings.StringDecoder
import app.strings.StringDecoder2
import kotlin.io.readText

object ShellExecutor {
    fun run(command: String): String {
        // Splits on each single space with no quoting, so no argument can hold a space and doubled
        // spaces give empty arguments.
        return this.runCommand(command.split(" ").toTypedArray())
    }

    fun runCommand(cmdarr: Array<String>): String {
        val process = Runtime.getRuntime().exec(cmdarr)

        val error = process.errorStream.bufferedReader().readText() //读取错误输出
        val msg1: String =
            StringDecoder.decryptString(byteArrayOf(), 145)
        LogUtils.logDebug(
            StringDecoder2.decode(
                byteArrayOf(),
                243
            ), msg1 + error
        )
        // Any error text fails the call whatever the exit status, and standard output is then
        // never read.
        if (error.isNotEmpty()) {
            throw ShellException(error)
        }

        val output = process.inputStream.bufferedReader().readText() //读取标准输出
        val msg2: String =
            StringDecoder2.decode(byteArrayOf(), 7)
       LogUtils.debug(
           StringDecoder2.decode(byteArrayOf(), 137),
            msg2 + output
        )

        return output
    }

    class ShellException(message: String) : Exception(message)
}
