/* Stand-in for a third-party analytics SDK's game events (not on Maven Central): it takes the calls and sends
 * nothing anywhere. */
package com.umeng.analytics.game;

import android.content.Context;

public final class UMGameAgent {
    private UMGameAgent() {
    }

    public static void init(Context context) {
    }

    public static void setPlayerLevel(int level) {
    }

    public static void startLevel(String level) {
    }

    public static void finishLevel(String level) {
    }

    public static void failLevel(String level) {
    }

    public static void pay(double cash, double coin, int source) {
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
    }

    public static void buy(String item, int amount, double price) {
    }

    public static void use(String item, int amount, double price) {
    }

    public static void bonus(String item, int amount, double price, int trigger) {
    }

    public static void bonus(double coin, int trigger) {
    }
}
