package com.vivo.unionsdk.task;

/** A second after an authentication started, the next one may start (a guard against repeated calls). */
public class RetryTask implements Runnable {
    private final AuthSession session;

    public RetryTask(AuthSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        AuthSession.setAuthWaiting(session, false);
    }
}
