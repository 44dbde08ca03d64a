// Stand-in for the second ad SDK's bidding ad type (the host part is not served): the plugin keeps bids
// apart by the ad's identity.
package com.qq.e.comm.pi;

public interface IBidding {
}
