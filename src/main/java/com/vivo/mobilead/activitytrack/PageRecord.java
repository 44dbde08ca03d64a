package com.vivo.mobilead.activitytrack;

/** An app the ad flow waits on: its package, when the wait began, and whether its install was seen (pending its report). */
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

    public boolean isPending() {
        return reported;
    }
}
