/* Stand-in for a third-party ad SDK's marker for the start activity. */
package com.qq.e.base;

public interface IStart extends IBase {
}
