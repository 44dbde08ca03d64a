package adsdk.core.platform.binder;

/** Binds an ad's material to views; a field type of the native-express helper, which sets none. */
public interface ViewBinder {
}
