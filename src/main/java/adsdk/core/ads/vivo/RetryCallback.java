package adsdk.core.ads.vivo;

import android.view.View;

/** What the native-express ad retries with: the listener and the view that it shows. */
public class RetryCallback {
    public final NativeAdListener2 listener;
    public final View view;

    public RetryCallback(NativeAdListener2 listener, View view) {
        this.listener = listener;
        this.view = view;
    }
}
