/*
 * Declares an empty final class with no fields, methods or constructor of its own.
 */
package com.bytedance.sdk.openadsdk.core.widget.u;

public final class O0ooo0O0_2 {
}
