/*
 * Answers the inherited hasNotch query with the package manager's hasSystemFeature result for a
 * decoded feature name, after reporting the context to TraceHook.
 */
package ad.mediation.core;

import android.content.Context;

import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;
import runtime.hooks.core.TraceHook;

public final class FeatureChecker extends DisplayInsets {

    @Override
    public boolean hasNotch(Context context) {
        TraceHook.onContext(context,
                StringDecoder.decode(new byte[]{}, 172));
        return context.getPackageManager().hasSystemFeature(StringDecoder2.decode(new byte[]{}, 250));
    }
}
