package com.game.sdk.pay;

/**
 * PaySdk's pay result callback (its payResultCallback field); its members live in PaySdk's packed native bodies, so
 * it carries none here.
 */
public class PayResultCallback {
}
