/*
 * Static entry points that forward analytics events and payment records to the ActivityProvider
 * instance, fetching it on every call so this class holds no state.
 */
package com.belrinex;

import java.util.HashMap;

import app.ads.splash.AdHost;
import app.sdk.analytics.core.payload.AppEntry;
import app.sdk.event.ActivityProvider;

public final class AnalyticsFacade {

    /**
     * Private constructor prevents instantiation, so all access goes through the static methods.
     */
    private AnalyticsFacade() {
    }

    public static native void dDzmMfTtvLqjY();

    /** Starts the analytics that wait for the user's consent; the lifecycle hub calls it once. */
    public static void initialize() {
        AppEntry.getInstance().initialize(AdHost.obtain().getApplication());
    }

    public static void logEventWithParams(final String eventName, final HashMap<String, String> eventParams) {
        ActivityProvider.getInstance().event(eventName, eventParams);
    }

    public static void logEvent(final String eventName, final String eventValue) {
        ActivityProvider.getInstance().event(eventName, eventValue);
    }

    /**
     * Calls the three-argument pay overload; recordDetailedPayment below adds currency and item
     * fields through a five-argument overload.
     */
    public static void recordPayment(double priceInUsd, double unitValue, int quantity) {
        ActivityProvider.getInstance().pay(priceInUsd, unitValue, quantity);
    }

    public static void recordDetailedPayment(double price, String currency, int quantity, double itemPrice,
                                             int itemQuantity) {
        ActivityProvider.getInstance().pay(price, currency, quantity, itemPrice, itemQuantity);
    }
}
