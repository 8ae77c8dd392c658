/*
 * Decides whether a TLS peer's certificate covers the hostname a connection asked for, and serves
 * as a HostnameVerifier. verify takes the first peer certificate from the session and passes it to
 * verifyHostname. Names that match HOSTNAME_PATTERN go to an exact, case-insensitive search of the
 * certificate's IP address entries. All other names go to DNS matching, which lowercases the name
 * and tries each DNS entry from getSubjectAltNames with matchDnsName. The only per-instance state
 * is the strictWildcards flag, fixed at construction.
 */
package com.vivo.unionsdk.hostverify;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class SecureHostnameVerifier implements HostnameVerifier {

    private static final Pattern HOSTNAME_PATTERN;

    /**
     * When true, matchDnsName rejects a wildcard pattern whose part after the wildcard has no dot,
     * so a wildcard cannot stand directly over a single-label suffix.
     */
    private final boolean strictWildcards;

    public SecureHostnameVerifier(boolean z) {
        this.strictWildcards = z;
    }

    public static boolean isValidDnsSyntax(String hostname) {
        return HOSTNAME_PATTERN.matcher(hostname).matches();
    }

    private boolean verifyIpAddress(String ip, X509Certificate cert) {
        // Type 7 is the iPAddress kind of an X.509 subjectAltName entry; a certificate without
        // such entries yields an empty list and so false.
        List<String> subjectAltNames = getSubjectAltNames(cert, 7);
        for (int i = 0; i < subjectAltNames.size(); i++) {
            if (ip.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String hostname, X509Certificate cert) {
        return isValidDnsSyntax(hostname) ? verifyIpAddress(hostname, cert) : verifyDnsName(hostname, cert);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // The peer's own certificate comes first in the chain; an unverified peer throws
            // SSLPeerUnverifiedException, a subclass of SSLException, which ends as false.
            X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
            return verifyHostname(hostname, cert);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String dnsName, X509Certificate cert) {
        if (!isPrintableAscii(dnsName)) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device locale, whose rules (Turkish,
        // for one) could change how the letter i converts.
        String dnsName2 = dnsName.toLowerCase(Locale.US);
        // Type 2 is the dNSName entry kind; the first entry that matches decides.
        List<String> subjectAltNames = getSubjectAltNames(cert, 2);
        for (int i = 0; i < subjectAltNames.size(); i++) {
            if (matchDnsName(dnsName2, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAltNames) {
                if (list != null && list.size() >= 2) {
                    Integer altNameType = (Integer) list.get(0);
                    if (altNameType != null && altNameType.intValue() == type) {
                        String s = (String) list.get(1);
                        if (s != null) {
                            result.add(s);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // An unparsable extension counts as having no names at all, so verification fails
            // instead of throwing.
            return Collections.emptyList();
        }
    }

    private boolean matchDnsName(String hostname, String pattern) {
        // Null or empty names on either side fail at once, so the later length and substring
        // arithmetic never sees an empty string.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(StringDecoder.decryptString(new byte[0], 216)) || hostname.endsWith(StringDecoder2.decode(new byte[0], 247)) || pattern == null || pattern.length() == 0 || pattern.startsWith(StringDecoder.decryptString(new byte[0], 85)) || pattern.endsWith(StringDecoder.decryptString(new byte[0], 63))) {
            return false;
        }
        if (!hostname.endsWith(StringDecoder.decryptString(new byte[0], 39))) {
            // The appended dot gives both sides the same fully qualified form before they are
            // compared.
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(StringDecoder2.decode(new byte[0], 161))) {
            pattern = pattern + ".";
        }
        if (!isPrintableAscii(pattern)) {
            return false;
        }
        String pattern2 = pattern.toLowerCase(Locale.US);
        // A pattern failing this check is compared with the normalized hostname as an exact
        // string.
        if (!pattern2.contains(StringDecoder2.decode(new byte[0], 248))) {
            return hostname.equals(pattern2);
        }
        // A wildcard may only appear once, as the leading label
        if (!pattern2.startsWith(StringDecoder.decryptString(new byte[0], 74)) || pattern2.indexOf(42, 1) != -1) {
            return false;
        }
        // Because the asterisk is dropped from the pattern below, a host at least as long as the
        // pattern leaves the wildcard at least one character to stand for.
        if (hostname.length() < pattern2.length()) {
            return false;
        }
        if (StringDecoder.decryptString(new byte[0], 178).equals(pattern2)) {
            return false;
        }
        // Example: for *.com. the slice between the wildcard's dot and the trailing dot is com,
        // which holds no dot (char 46), so strict mode rejects it; *.example.com. leaves
        // example.com and passes.
        if (this.strictWildcards && pattern2.substring(2, pattern2.length() - 1).indexOf(46) < 0) {
            return false;
        }
        String pattern3 = pattern2.substring(1);
        if (!hostname.endsWith(pattern3)) {
            return false;
        }
        int prefixLength = hostname.length() - pattern3.length();
        // Example: pattern *.example.com. against a.example.com. gives prefixLength 14 − 13 = 1
        // and no dot in a, so true; a.b.example.com. gives 3, finds a dot at index 1 and returns
        // false, so the wildcard covers exactly one label.
        return prefixLength <= 0 || hostname.lastIndexOf(46, prefixLength + -1) == -1;
    }

    static {
        String regex;
        regex = StringDecoder2.decode(new byte[0], 189);
        HOSTNAME_PATTERN = Pattern.compile(regex);
    }

    public static boolean isPrintableAscii(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            // Space and every control character are 32 or below, and DEL and non-ASCII are 127 or
            // above; an empty string passes.
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
