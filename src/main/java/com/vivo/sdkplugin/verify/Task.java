package com.vivo.sdkplugin.verify;

/** One step of a verification: it hands the request on with {@link Request2#proceed()} or ends it. */
public interface Task {

    void execute(Request2 request);
}
