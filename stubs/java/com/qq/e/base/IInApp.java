package com.qq.e.base;

/** Stand-in for a third-party ad SDK's marker interface: an activity that shows the in-app ad layouts. */
public interface IInApp extends IBase {
}
