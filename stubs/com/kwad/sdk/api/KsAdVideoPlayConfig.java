package com.kwad.sdk.api;

/** Stand-in for Kuaishou's video play options. */
public class KsAdVideoPlayConfig {

    private final boolean soundEnable;
    private final boolean dataFlowAutoStart;

    private KsAdVideoPlayConfig(boolean soundEnable, boolean dataFlowAutoStart) {
        this.soundEnable = soundEnable;
        this.dataFlowAutoStart = dataFlowAutoStart;
    }

    public static class Builder {
        private boolean soundEnable;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean soundEnable) {
            this.soundEnable = soundEnable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean dataFlowAutoStart) {
            this.dataFlowAutoStart = dataFlowAutoStart;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(soundEnable, dataFlowAutoStart);
        }
    }
}
