package com.game.sdk.pay;

/**
 * The pay task that PaySdk holds as its current payment (pendingPayment) and starts in startPayment; its members
 * live in PaySdk's packed native bodies, so it carries none here.
 */
public class PayTask {
}
