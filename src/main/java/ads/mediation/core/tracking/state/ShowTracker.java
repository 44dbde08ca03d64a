package ads.mediation.core.tracking.state;

/** The last ad shown: its show tag, its place, and when it was requested. */
public class ShowTracker {
    public static String lastShowTag;
    public static String currentPosition;
    public static long startTimeMillis;
}
