package com.vivo.mobilead.model.constant;

/** The ids under which the SDK reports where an ad came from. */
public class AdConfig {
    /** An ad from the third-party network whose express views the SDK wraps. */
    public static final int SOURCE_GDT = 2;
}
