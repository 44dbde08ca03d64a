package adsdk.core.ads.vivo;

import android.view.View;

/** The native-express ad's delegate: the listener and the view that it shows. */
public class DelegateCallback {
    public final NativeAdListener2 listener;
    public final View view;

    public DelegateCallback(NativeAdListener2 listener, View view) {
        this.listener = listener;
        this.view = view;
    }
}
