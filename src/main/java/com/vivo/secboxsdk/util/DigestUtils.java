/*
 * Hashes a file's bytes or a byte array with MessageDigest and returns the digest as uppercase
 * hex. It also offers null-or-empty checks for byte arrays and strings, and splits the string form
 * of this class's class loader into pieces. fileDigest and bytesDigest both pass the raw digest
 * through toHex. Both log failures through SecLog and return an empty string instead of throwing
 * checked exceptions.
 */
package com.vivo.secboxsdk.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * Works only from the class loader's toString text. It returns null when there is no loader or
     * when the decoded marker is absent. Otherwise it keeps the text from the marker onward,
     * strips two decoded patterns (the second as a regex through replaceAll) and splits the rest
     * on a decoded regex.
     */
    public static String[] getClassLoaderPaths() {
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classLoader2 = classLoader.toString();
        int indexOf = classLoader2.indexOf(StringDecoder2.decode(new byte[]{}, 77));
        return indexOf != -1 ? classLoader2.substring(indexOf).replace(StringDecoder2.decode(new byte[]{}, 2), "").replaceAll(StringDecoder.decryptString(new byte[]{}, 228), "").split(StringDecoder2.decode(new byte[]{}, 158)) : null;
    }

    public static boolean isEmpty(byte[] bArr) {
        return bArr == null || bArr.length == 0;
    }

    /**
     * Writes two hex digits per byte. Masking with 255 turns a signed byte such as -1 into 255,
     * which gives "ff" and then "FF" after uppercasing. A one-character result, such as "a" for
     * byte 10, gets a decoded prefix appended before it.
     */
    private static String toHex(byte[] bArr) {
        String toHexString;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bArr.length; i++) {
            toHexString = Integer.toHexString(bArr[i] & 255);
            if (toHexString.length() == 1) {
                stringBuffer.append(StringDecoder.decryptString(new byte[]{}, 48));
            }
            stringBuffer.append(toHexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    /**
     * Returns an empty string when the argument is not a regular file, for example a missing path
     * or a directory. Otherwise it streams the file through the digest in 20480-byte chunks, so
     * the whole file never has to sit in memory.
     */
    public static String fileDigest(File file) {
        if (!file.isFile()) {
            return "";
        }
        MessageDigest messageDigest;
        FileInputStream fileInputStream = null;
        byte[] bArr = new byte[20480];
        try {
            try {
                messageDigest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 156));
                fileInputStream = new FileInputStream(file);
                while (true) {
                    // read reports how many bytes it actually filled, so only that prefix of the
                    // buffer is fed to the digest; -1 marks end of file and ends the loop.
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    messageDigest.update(bArr, 0, read);
                }
            } catch (Exception e) {
                // Any exception, including an unknown algorithm name or an unreadable file, is
                // logged, the stream is closed if it was opened, and an empty string is returned.
                // A failure while closing is only logged.
                SecLog.errorWithCause(StringDecoder2.decode(new byte[]{}, 39), new StringBuilder(StringDecoder2.decode(new byte[]{}, 128)).append(e.getMessage()).toString(), e);
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e32) {
                        SecLog.errorWithCause(StringDecoder.decryptString(new byte[]{}, 247), new StringBuilder(StringDecoder2.decode(new byte[]{}, 165)).append(e32.getMessage()).toString(), e32);
                    }
                }
                return "";
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions still close the stream before being rethrown.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e322) {
                    SecLog.errorWithCause(StringDecoder.decryptString(new byte[]{}, 83), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 55)).append(e322.getMessage()).toString(), e322);
                }
            }
            throw th;
        }
        // Reached only after the read loop hits end of file, so both the stream and the digest are
        // set here. A failure to close is logged, but the digest is still returned.
        try {
            fileInputStream.close();
        } catch (IOException e) {
            SecLog.errorWithCause(StringDecoder.decryptString(new byte[]{}, 182), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 98)).append(e.getMessage()).toString(), e);
        }
        return toHex(messageDigest.digest());
    }

    /**
     * Hashes the whole array in one update under a decoded algorithm name. An unknown algorithm or
     * any other exception is logged and yields an empty string.
     */
    public static String bytesDigest(byte[] bArr) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 127));
            instance.update(bArr);
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            SecLog.errorWithCause(StringDecoder.decryptString(new byte[]{}, 48), new StringBuilder(StringDecoder2.decode(new byte[]{}, 22)).append(e.getMessage()).toString(), e);
            return "";
        } catch (Exception e2) {
            SecLog.errorWithCause(StringDecoder2.decode(new byte[]{}, 193), new StringBuilder(StringDecoder2.decode(new byte[]{}, 131)).append(e2.getMessage()).toString(), e2);
            return "";
        }
    }

    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
