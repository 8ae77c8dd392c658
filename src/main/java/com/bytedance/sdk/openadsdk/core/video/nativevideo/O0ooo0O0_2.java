/*
 * Declares an empty final class with no fields, methods or constructor of its own.
 */
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public final class O0ooo0O0_2 {
}
