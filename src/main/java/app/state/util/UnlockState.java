package app.state.util;

/**
 * Whether the hidden settings screen was unlocked by its code in this run.
 */
public class UnlockState {
    public static boolean unlocked = false;
}
