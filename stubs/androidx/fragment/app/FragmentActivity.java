// Stands in for androidx.fragment's FragmentActivity (not on Maven Central): a plain Activity, as the
// consent screen uses no fragments.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
