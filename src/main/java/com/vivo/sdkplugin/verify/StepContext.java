package com.vivo.sdkplugin.verify;

/** The running verify: each step calls proceed to hand on to the next. */
public interface StepContext {
    void proceed();
}
