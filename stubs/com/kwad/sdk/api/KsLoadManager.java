package com.kwad.sdk.api;

import java.util.List;

/** Stand-in for Kuaishou's ad loader contract. */
public interface KsLoadManager {

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);
}
