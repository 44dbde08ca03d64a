// Stand-in for the second ad SDK's IBase, the type of its ad Activities (no members are called).
package com.qq.e.base;

/** Marks an Activity of the ad SDK. */
public interface IBase {
}
