package com.kwad.sdk.api;

/** Stand-in for Kuaishou's ad request: built from the position id and an optional bid answer, which the stand-in's loader does not read. */
public class KsScene {

    public static class Builder {

        public Builder(long posId) {
        }

        public Builder setBidResponseV2(String bidResponse) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
