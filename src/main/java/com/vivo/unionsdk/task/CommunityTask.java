/*
 * Stores the game's community callback in the manager, then at once hands the manager a result of
 * false with two empty strings; no request is made to the client.
 */
package com.vivo.unionsdk.task;

import com.vivo.unionsdk.open.VivoCommunityCallback;

/** Answers the community query at once: not available. */
public class CommunityTask implements Runnable {
    private final VivoUnionManager manager;
    private final VivoCommunityCallback callback;

    public CommunityTask(VivoUnionManager manager, VivoCommunityCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        VivoUnionManager.setCommunityCallback(manager, callback);
        manager.onCommunityResult(false, "", "");
    }
}
