/*
 * ModuleLoader instantiates subclasses and keeps them only when isEnabled returns true.
 */
package app.launch.module;

import android.content.Context;

public abstract class ModuleCondition {
    public abstract boolean isEnabled(Context context);
}
