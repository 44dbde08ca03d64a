/*
 * Runnable that, when run, passes one id to the callback: the DeviceIdCollector singleton's hashed
 * id when hashed is set, otherwise the given client's server id.
 */
package com.vivo.mobilead.antifraud.identifier;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** Hands the callback the stored (hashed) id, or the server id token. */
final class DeviceIdTask implements Runnable {
    private final ServerIdClient client;
    private final boolean hashed;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    DeviceIdTask(ServerIdClient client, boolean hashed, VivoAntiFraud.IDeviceIdCallback callback) {
        this.client = client;
        this.hashed = hashed;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The id is fetched when the task runs, not when it is built.
        callback.onDeviceId(hashed ? DeviceIdCollector.getInstance().getHashedId() : client.getServerId());
    }
}
