package com.vivo.mobilead.util.media.cache;

/** Hands a load's listener to the task already loading its address. */
public class NotifyCached implements Runnable {
    private final ResourceLoader.LoadTask loadTask;

    public NotifyCached(ResourceLoader.LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        ResourceLoadTask running = (ResourceLoadTask) ResourceLoader.getTasks().get(loadTask.url);
        if (running != null) {
            running.addListener(loadTask.listener);
        }
    }
}
