package app.sdk.common.base.callback.account.listener;

/** Waits for the account hub's result (the logged-in account's text). */
public interface StringDecoder2 {

    void onResult(String result);
}
