/*
 * Token-bucket limiter allowing about ratePerMinute events per minute: the bucket starts full,
 * each isThrottled call refills it by the elapsed time and takes one token if at least one is
 * available. The state is the last call time and a fractional token count.
 */
package com.qq.e.comm.plugin.util;

import android.os.SystemClock;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

public final class RateLimiter {

  public RateLimiter(int ratePerMinute) {
    this.ratePerMinute = ratePerMinute;
    this.tokens = ratePerMinute;
  }

  public int getRatePerMinute() {
    return ratePerMinute;
  }

  public boolean isThrottled() {
    long updatedTime = lastRefreshTime;
    long now = SystemClock.elapsedRealtime();
    boolean throttled = false;
    // the first call only starts the clock
    if (updatedTime == -1L) {
      updatedTime = now;
    } else {
      final long lastTime = updatedTime;
      updatedTime = now;
      long deltaTime = now - lastTime;
      // Refill is elapsed time times tokens per millisecond, e.g. 60 per minute over 30000 ms adds
      // 30.
      double add = deltaTime * (ratePerMinute / MINUTE_FOR_MILLS);
      GDTLogger2.logFormat(StringDecoder.timer(new byte[] {}, 203) + tokens
          + StringDecoder2.instanceRegistry(new byte[] {}, 223) + add);
      // refill for the elapsed time, capped at the rate
      tokens = add + tokens;
      if (tokens > ratePerMinute) {
        tokens = ratePerMinute;
      }
      // A throttled call consumes nothing, but its time is still recorded, so the next refill
      // counts from now.
      if (tokens < 1) {
        throttled = true;
      } else {
        tokens--;
      }
    }
    lastRefreshTime = updatedTime;
    return throttled;
  }

  private long lastRefreshTime = -1L;
  /**
   * Kept as a double so partial refills accumulate between calls.
   */
  private double tokens;
  private final int ratePerMinute;
  private static final double MINUTE_FOR_MILLS = 60000;

}
