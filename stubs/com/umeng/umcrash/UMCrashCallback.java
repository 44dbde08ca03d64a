// Stand-in for Umeng crash's callback contract (not on Maven Central).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
