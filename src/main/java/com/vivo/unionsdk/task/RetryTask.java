package com.vivo.unionsdk.task;

import com.vivo.unionsdk.utils.Logger;

/** The check one second after an authentication started. */
public class RetryTask implements Runnable {
    private final AuthSession session;

    public RetryTask(AuthSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        Logger.d("RetryTask", "auth params " + session.getParams());
    }
}
