package com.vivo.unionsdk.account.state;

/** Hears the SDK's state (StateManager): 1 started, 2 initialised, 3 .. 7 the game's activities in front or not. */
public interface LoginStateListener {
    void onStateChanged(int state);
}
