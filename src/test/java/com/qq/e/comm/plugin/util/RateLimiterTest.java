package com.qq.e.comm.plugin.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    @Test
    public void callsFasterThanTheRateStillPassAtTheRate() {
        RateLimiter limiter = new RateLimiter(60);
        limiter.isThrottled();
        for (int i = 0; i < 60; i++) {
            limiter.isThrottled();
        }
        // two calls a second for ten seconds: one a second passes
        int passed = 0;
        for (int i = 0; i < 20; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            passed += limiter.isThrottled() ? 0 : 1;
        }
        assertEquals(10, passed);
    }
}
