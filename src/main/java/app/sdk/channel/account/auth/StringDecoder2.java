package app.sdk.channel.account.auth;

import app.sdk.common.base.callback.account.listener.StringDecoder;

public class StringDecoder2 implements StringDecoder {
    public String activityContainers;
    public String adapters;
    public String application;

    public void adapters(String str) {
        this.activityContainers = str;
    }

    public void activityContainers(String str) {
        this.adapters = str;
    }

    public void application(String str) {
        this.application = str;
    }

    @Override
    public String toString() {
        return app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 137) + this.activityContainers + '\'' + app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 129) + this.application + '\'' + app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 61) + this.adapters + '\'' + '}';
    }
}
