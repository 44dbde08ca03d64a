package com.vivo.mobilead.util.media.cache;

/** Forgets an address's task once its load has ended. */
public class NotifyDone implements Runnable {
    private final ResourceLoader.LoadTask loadTask;

    public NotifyDone(ResourceLoader.LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        ResourceLoader.getTasks().remove(loadTask.url);
    }
}
