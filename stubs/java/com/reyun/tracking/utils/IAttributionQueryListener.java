/* Stand-in for a third-party attribution SDK's callback type (not on Maven Central). */
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
    void onComplete(int code, String result);
}
