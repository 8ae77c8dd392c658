package com.vivo.sdkplugin.verify;

/** One step of the verify; it proceeds, or ends the verify with a failure. */
public interface PluginStep {
    void process(StepContext context);
}
