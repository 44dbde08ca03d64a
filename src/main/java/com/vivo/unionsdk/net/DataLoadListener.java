package com.vivo.unionsdk.net;

/** Receives the outcome of an SDK request. */
public interface DataLoadListener {

    void onDataLoadFailed(LoadError error);

    void onDataLoadSucceeded(ParsedData data);
}
