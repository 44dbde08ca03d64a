/*
 * Reports a login's outcome as success or failure, passing no data.
 */
package app.sdk.core.internal.callback;

public interface LoginCallback {

    void onLoginSuccess();

    void onLoginFailure();
}
