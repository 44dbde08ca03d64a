package app.sdk.common.base.callback.account.listener;

/** Marks the account info that the account hub builds on a login. */
public interface StringDecoder {
}
