// Stand-in for Umeng's game analytics (not on Maven Central): records each call it is given.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void init(Context context) {
        MobclickAgent.record("game init");
    }

    public static void pay(double money, double coin, int source) {
        MobclickAgent.record("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        MobclickAgent.record("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }
}
