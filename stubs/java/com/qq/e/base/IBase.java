/* Stand-in for a third-party ad SDK's marker interface. */
package com.qq.e.base;

public interface IBase {
}
