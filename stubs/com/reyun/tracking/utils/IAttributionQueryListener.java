// Stand-in for Reyun tracking's attribution callback (not on Maven Central).
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
    void onComplete(int code, String json);
}
