package com.game.sdk.pay;

/**
 * The owner that hands LatchRunnable its names and latch; LatchRunnable keeps neither it nor any of its members.
 */
public class SdkBootstrap {
}
