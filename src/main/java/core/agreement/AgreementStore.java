package core.agreement;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user agreed to the privacy and age-rating terms, and the start's callback for the answer.
 */
public class AgreementStore {
    private static final AgreementStore store = new AgreementStore();
    private Context context;
    /** Set by the start while the consent screen is open: open() goes on with the start, close() quits. */
    public Callback application;

    public interface Callback {
        void open();

        void close();
    }

    public static AgreementStore get(Context context) {
        store.context = context.getApplicationContext();
        return store;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("agreement", Context.MODE_PRIVATE);
    }

    public boolean isAgreed() {
        return prefs().getBoolean("agreed", false);
    }

    public void save() {
        prefs().edit().putBoolean("agreed", true).apply();
    }

    public void reset() {
        prefs().edit().putBoolean("agreed", false).apply();
    }
}
