package com.vivo.httpdns.core;

public enum IpFamily {
    IPV4, IPV6, UNKNOWN
}
