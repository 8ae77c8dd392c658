/*
 * Gathers signing and package facts about the running app from the shared context in AppContext
 * and reports them as strings, ints or a key-value map. Certificates are reached two ways: through
 * package-manager and reflective field reads, and by reading the APK file at the installed source
 * path with CertificateParser. getApkSignatureMap is the main collector; it fills one HashMap
 * under the four static keys and then adds signer hashes through putSignersInfo. Every public
 * method checks AppContext.context first and falls back to an empty string, zero, null or an error
 * entry instead of throwing.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.cellinfo.signing.CertificateParser;
import com.vivo.mobilead.antifraud.context.AppContext;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppSignatures {
    /**
     * The four map keys are decoded once at class load; errorKey holds a single slot, so a later
     * failure overwrites an earlier message.
     */
    private static final String errorKey = StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 80));
    private static final String hashKey =  StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 12));
    private static final String pathKey = StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 174));
    private static final String signersKey = StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 30));

    /**
     * Reads a field from the context by reflection and returns it as a String; this value also
     * serves as the package name in getVersionName and in the path-prefix checks, and is "" on a
     * null context or any exception, including a failed cast.
     */
    public static String getContextString() {
        Context mAppContext = AppContext.context;
        if (mAppContext == null) {
            return "";
        }
        String str = "";
        try {
            Object field = ReflectUtil.getField(mAppContext, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 153)));
            return (String) field;
        } catch (Exception e) {
            return str;
        }
    }

    private static Object[] getPackageSignatures(String packageName) {
        Context mAppContext = AppContext.context;
        if (mAppContext == null) {
            return null;
        }
        try {
            // Invokes a method on the PackageManager by reflection with the package name and the
            // int 64, then reads an array field from the result; any Throwable, a null result or
            // an empty array all yield null.
            Object mPacketManager = ReflectUtil.getMethod(mAppContext.getPackageManager(), StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 110)), new Class[]{String.class, int.class}, new Object[]{packageName, 64});
            if (mPacketManager == null) {
                return null;
            }
            Object[] signature = (Object[]) ReflectUtil.getFieldValue(mPacketManager, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 253)));

            if (signature == null || signature.length <= 0) {
                return null;
            }
            return signature;
        } catch (Throwable err) {

            return null;
        }
    }

    /**
     * Returns only the first entry of the own package's signature array, or null when the context
     * or the array is missing or empty.
     */
    public static Object getPackageSignature() {
        Context mAppContext = AppContext.context;
        if (mAppContext == null) {
            return null;
        }
        Object[] pckgSignatrue = getPackageSignatures(mAppContext.getPackageName());
        if (pckgSignatrue == null || pckgSignatrue.length <= 0) {
            return null;
        }
        return pckgSignatrue[0];
    }

    public static String getCertSubject(Object paramObject) {
        if (paramObject == null) {
            return "";
        }
        byte[] bytes = new byte[0];
        try {
            // Pulls a byte array from the signature object by reflection and parses it as an X.509
            // certificate; a parse failure, a missing field or a wrong type all return "".
            bytes = (byte[]) ReflectUtil.getField(paramObject, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 165)));
            return ((X509Certificate) CertificateFactory.getInstance(StringDecoder.decryptString(new byte[]{}, 163)).generateCertificate(
                    new ByteArrayInputStream(bytes))).getSubjectDN().toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Runs only on API 28 and up, storing a list of Signature.hashCode values of the APK content
     * signers under signersKey; older devices add nothing, and a NameNotFoundException is only
     * printed.
     */
    private static void putSignersInfo(Map<String, Object> signatures) {
        Context mAppContext = AppContext.context;
        if (mAppContext == null) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signatures2 = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> hashValues = new ArrayList<>();
                for (Signature sign : signatures2) {
                    hashValues.add(sign.hashCode());
                }
                signatures.put(signersKey, hashValues);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the inline block in getApkSignatureMap, but on a caller-given path: an empty
     * path records an error and stops; otherwise the path is stored, a prefix mismatch records an
     * error, and the certificate hash is stored if parsing succeeds.
     */
    private static void putApkSignature(Map<String, Object> signatures, String path) {
        if (TextUtils.isEmpty(path)) {
            signatures.put(errorKey, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 137)));
            return;
        }
        signatures.put(pathKey, path);
        if (!path.startsWith(StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 118)) + getContextString())) {
            signatures.put(errorKey, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 210)) + getContextString() + StringDecoder.decryptString(new byte[]{}, 185));
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(path, StringDecoder.decryptString(new byte[]{}, 69));
            // Takes the first certificate of the first signer from the signature block; an empty
            // result throws inside the try and is recorded under errorKey as the exception
            // message, which may be null.
            X509Certificate cert = CertificateParser.readCertificates(randomAccessFile,
                    CertificateParser.findSignatureBlock(randomAccessFile)).certificates[0][0];
            Signature sign = new Signature(cert.getEncoded());
            signatures.put(hashKey, sign.hashCode());
        } catch (Throwable th) {
            signatures.put(errorKey, th.getMessage());
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Always returns a non-null map. With no context it holds only an error; otherwise it holds
     * the source path, possibly an error, the certificate hash when parsing works, and the signer
     * list on API 28 and up.
     */
    public static Map<String, Object> getApkSignatureMap() {
        Map<String, Object> signatures = new HashMap<>();
        Context mAppContext = AppContext.context;
        if (mAppContext == null) {
            signatures.put(errorKey, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 91)));
            return signatures;
        }
        String apkPath = mAppContext.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {
            signatures.put(errorKey, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 69)));
        } else {
            signatures.put(pathKey, apkPath);
            // A path that does not start with the expected prefix plus the context string is still
            // parsed; the mismatch only records an error, which a later parse failure would
            // replace.
            if (!apkPath.startsWith(StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 22)) + getContextString())) {
                signatures.put(errorKey, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 150)) + getContextString() + StringDecoder.decryptString(new byte[]{}, 72));
			}

			RandomAccessFile randomAccessFile = null;
			try {
				randomAccessFile = new RandomAccessFile(apkPath, StringDecoder.decryptString(new byte[]{}, 39));
				X509Certificate cert = CertificateParser.readCertificates(randomAccessFile,
                        CertificateParser.findSignatureBlock(randomAccessFile)).certificates[0][0];
				Signature sign = new Signature(cert.getEncoded());
				signatures.put(hashKey, sign.hashCode());
			} catch (Throwable th) {
				signatures.put(errorKey, th.getMessage());
			} finally {
				if (randomAccessFile != null) {
					try {
						randomAccessFile.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
		// Called even when the source path was empty, so signer hashes can appear beside an error
		// entry.
		putSignersInfo(signatures);
		return signatures;
	}

    public static String getVersionName() {
        Context mAppContext = AppContext.context;
        if (mAppContext == null) {
            return "";
        }
        String str = "";
        try {
            // Looks up package info by the reflected context string, so an empty string fails the
            // lookup and the method returns "".
            String versionName = mAppContext.getPackageManager().getPackageInfo(getContextString(), 0).versionName;
            if (versionName != null) {
                return versionName;
            }
            return str;
        } catch (Exception e) {
            return str;
        }
    }

    public static int isDebuggable() {
        Context mAppContext = AppContext.context;
        if (mAppContext == null) {
            return 0;
        }
        // Tests bit value 2 of the application flags, the standard debuggable flag; flags 0x6 give
        // 1 and 0x4 give 0.
        return (mAppContext.getApplicationInfo().flags & 2) > 0 ? 1 : 0;
    }

    private static String toHexDigest(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            // Reads raw bytes from the signature object, gets a digest object through a reflected
            // static call with one String argument, feeds it the bytes, then reads the digest
            // bytes back; any failure along the way yields "".
            Object rawCert = ReflectUtil.getField(signature, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 137)));
            Object messageDigest = ReflectUtil.getMethod(StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 76)), StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 190)), new Class[]{String.class}, new String[]{StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 170))});
            ReflectUtil.getField(messageDigest, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 70)));
            ReflectUtil.getMethod(messageDigest, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 98)), new Class[]{byte[].class}, new Object[]{rawCert});
            byte[] digest = (byte[]) ReflectUtil.getField(messageDigest, StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 56)));
            for (int i = 0; i < digest.length; i++) {
                // Masking with 255 turns a signed byte into 0 to 255, so -1 becomes 255 and prints
                // as "ff" instead of a sign-extended value.
                int uByte = digest[i] & 255;
                String appendValue = Integer.toHexString(uByte);
                // single hex digits get a leading pad
                if (Integer.toHexString(uByte).length() == 1) {
                    // For byte 0x0A, toHexString gives "a", one character long, so the pad string
                    // goes in before it and the pair stays two characters wide.
                    sb.append(StringDecoder.decryptString(new byte[]{}, 51));
                    appendValue = Integer.toHexString(uByte);
                }
                sb.append(appendValue);
            }
            return sb.toString();
        } catch (Throwable err) {

            return "";
        }
    }

    private static String decode(String value) {
        return StringUtils.decodeString(value);
    }

    /**
     * Holds a summary, a list of paths, an extras map and two ints that default to 0; no accessors
     * or logic are part of the class.
     */
    public static final class SignatureConfig {
        private String summary;
        private List<String> paths;
        private Map<String, Object> extras;
        private int level = 0;
        private int flags = 0;
    }

    /**
     * Returns 0 when no context is set, which callers cannot tell apart from a real value of 0.
     */
    public static int getTargetSdkVersion() {
        Context mAppContext = AppContext.context;
        if (mAppContext == null) {
            return 0;
        }
        ApplicationInfo applicationInfo = mAppContext.getApplicationInfo();
        return applicationInfo.targetSdkVersion;
    }
}
