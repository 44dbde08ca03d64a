/*
 * Carries one download's id and state, plus whichever extra the chosen constructor sets: a
 * message, a percent or a byte count. The other extras stay 0 or null.
 */
package app.download.worker;

/**
 * A download's news for EventBus subscribers; state 0 start, 1 progress, 2 done, 3 failed.
 */
public class DownloadEvent {
    public final long id;
    public final int state;
    public int progress;
    public int percent;
    public long bytes;
    public String message;

    public DownloadEvent(long id, int state, int progress, String message) {
        this(id, state, message);
        this.progress = progress;
    }

    public DownloadEvent(long id, int state, int progress, int percent) {
        this(id, state, null);
        this.progress = progress;
        this.percent = percent;
    }

    /**
     * The overload is picked by argument type: new DownloadEvent(1, 1, 5, 50) sets percent, while
     * 50L sets bytes.
     */
    public DownloadEvent(long id, int state, int progress, long bytes) {
        this(id, state, null);
        this.progress = progress;
        this.bytes = bytes;
    }

    public DownloadEvent(long id, int state, String message) {
        this.id = id;
        this.state = state;
        this.message = message;
    }
}
