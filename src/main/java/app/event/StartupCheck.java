/*
 * Base type for a check that runs against the Application and reports the outcome as a boolean.
 */
package app.event;

import android.app.Application;

public abstract class StartupCheck {
    public abstract boolean check(Application application);
}
