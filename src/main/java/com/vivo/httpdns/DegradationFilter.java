package com.vivo.httpdns;

/** Lets the app keep a host off HTTP-DNS. */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
