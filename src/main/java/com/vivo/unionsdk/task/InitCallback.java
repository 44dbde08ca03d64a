package com.vivo.unionsdk.task;

/** Told when the account cookies have been restored. */
public interface InitCallback {

    void onComplete();
}
