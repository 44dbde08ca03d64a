package com.vivo.mobilead.activitytrack;

/** A page (an app's package) the tracker waits for: when it was started and whether its install was seen. */
public class PageRecord {
    private String pageName;
    private long startTime;
    private boolean reported;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /** Whether the page's install was seen and its opening is still to be reported. */
    public boolean isPending() {
        return reported;
    }
}
