/*
 * Checks for signs of a rooted device: files in a fixed directory whose names contain a decoded
 * substring, listed root paths that exist, and shell commands that produce any output.
 * isCompromised combines the checks with non-short-circuit `or`, so each one runs and logs even
 * after another succeeds. Findings are logged through LogUtils.debug under a decoded tag.
 */
package app.emulator

import app.asset.crypto.LogUtils
import app.strings.StringDecoder
import app.strings.StringDecoder2
import java.io.File

object RootDetector {
    fun log(message: String) = LogUtils.debug(StringDecoder.decryptString(byteArrayOf(), 221), message)

    // Both checks always run; `or` does not short-circuit.
    fun isRooted(): Boolean {
        return hasMatchingFileInDir() or runsSuCommand()
    }

    fun hasRootFiles(): Boolean {
        for (path in getRootPaths()) {
            val file = File(path)
            if (file.exists()) {
                log(StringDecoder.decryptString(byteArrayOf(), 140) + path)
                return true
            }
        }
        return false
    }
    fun isCompromised(): Boolean {
        return isRooted() or hasRootFiles() or runsSuBinary()
    }

    fun getRootPaths(): List<String> = arrayListOf<String>()


    fun runsSuBinary(): Boolean {
        // A thrown exception becomes an empty string and counts as not rooted; any non-empty
        // output, even an error message, counts as rooted.
        val result = try { ShellExecutor.run(StringDecoder2.decode(byteArrayOf(), 207)) } catch (e: Exception) { "" }
        log(StringDecoder.decryptString(byteArrayOf(), 138) + result)
        return result.isNotEmpty()
    }

    fun runsSuCommand(): Boolean {
        val result = try { ShellExecutor.run(StringDecoder.decryptString(byteArrayOf(), 141)) } catch (e: Exception) { "" }
        log(StringDecoder.decryptString(byteArrayOf(), 119) + result)
        return result.isNotEmpty()
    }
    fun hasMatchingFileInDir(): Boolean {
        val dir = File(StringDecoder.decryptString(byteArrayOf(), 44))
        if (dir.exists() and dir.isDirectory) {
            // listFiles can return null on an I/O error, so it is checked before iterating; the
            // first matching name returns true.
            val files = dir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    val fileName = file.getName()
                    if (fileName.contains(StringDecoder.decryptString(byteArrayOf(), 174))) {
                        log(StringDecoder2.decode(byteArrayOf(), 127) + file.getPath())
                        return true
                    }
                }
            }
        }
        return false
    }


}
