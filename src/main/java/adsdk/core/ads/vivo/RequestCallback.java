package adsdk.core.ads.vivo;

/** The request's way back to the native-express listener that loaded it. */
public class RequestCallback {
    public final NativeAdListener2 listener;

    public RequestCallback(NativeAdListener2 listener) {
        this.listener = listener;
    }
}
