/*
 * Bridges the channel request's load listener to ChannelReadCallback; only a zero result code
 * passes a channel string on.
 */
package com.vivo.unionsdk.account;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;

/** Turns the channel check's answer into a read state: 0 confirmed, 1 updated, else failed. */
public class ChannelInfoResponseHandler implements DataLoadListener {
    private final ChannelInfoManager.ChannelReadCallback callback;

    public ChannelInfoResponseHandler(ChannelInfoManager.ChannelReadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataLoadFailed(LoadError error) {
        // A load failure reports -1 and no channel.
        callback.onChannelResult(-1, null);
    }

    @Override
    public void onDataLoadSucceeded(ParsedData data) {
        // The cast throws ClassCastException for any other kind of ParsedData.
        PayProcess result = (PayProcess) data;
        if (result.getResultCode() != 0) {
            // A nonzero server code, say 3, is passed through unchanged with no channel.
            callback.onChannelResult(result.getResultCode(), null);
        } else {
            callback.onChannelResult(result.isFlag() ? 1 : 0, (String) result.getData());
        }
    }
}
