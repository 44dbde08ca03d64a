/*
 * Runs on the main thread, posted by ChannelInfoManager.notifyCallbacks. It delivers one channel
 * value to every queued callback and then empties the queue, so each callback is told once.
 */
package com.vivo.unionsdk.account;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.Logger;

import app.protect.strings.crypto.decoder.StringDecoder;

public class NotifyCallbacksTask implements Runnable {
    public final String channel;
    public final ChannelInfoManager manager;

    public NotifyCallbacksTask(ChannelInfoManager aChannelInfoManager, String aChannel) {
        this.manager = aChannelInfoManager;
        this.channel = aChannel;
    }

    @Override
    public void run() {
        String _channel = channel;
        // A null result, such as from requestChannel with no channel, reaches callbacks as an
        // empty string.
        if (_channel == null) {
            _channel = "";
        }

        // In the update state, the passed result is replaced by the manager's current channel
        // field.
        if (ChannelInfoManager.getState(this.manager) == ChannelInfoManager.STATE_UPDATE) {
            _channel = ChannelInfoManager.getCachedChannel(this.manager);
        }

        // The size is read again on each pass, so a callback added on this thread during the loop
        // is also called before the clear.
        for (int i = 0; i < ChannelInfoManager.getCallbacks(this.manager).size(); i++) {
            ChannelInfoCallback callback = (ChannelInfoCallback) ChannelInfoManager.getCallbacks(this.manager).get(i);
            callback.onReadResult(_channel);
        }
        ChannelInfoManager.getCallbacks(this.manager).clear();
        Logger.debug(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 65) + _channel);
    }
}
