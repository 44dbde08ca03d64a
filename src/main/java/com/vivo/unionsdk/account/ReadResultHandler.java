/*
 * Maps the server's state code onto ChannelInfoManager's states, then passes the result on for
 * notification whatever the code.
 */
package com.vivo.unionsdk.account;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.report.ReportHelper;

import app.protect.strings.crypto.decoder.StringDecoder2;

public class ReadResultHandler implements ChannelInfoManager.ChannelReadCallback {
    public final ChannelInfoManager manager;

    public ReadResultHandler(ChannelInfoManager aManager) {
        this.manager = aManager;
    }

    @Override
    public void onChannelResult(int state, String result) {
        if (state == 0) {
            // Code 0 means done. It is not saved, so the next init restores the saved state
            // instead.
            ChannelInfoManager.setState(this.manager, ChannelInfoManager.STATE_DONE);
        } else if (state == 1) {
            // Code 1 is saved so a later init restores the update state, and addCallback then
            // notifies without a server call.
            ChannelInfoManager.setState(this.manager, ChannelInfoManager.STATE_UPDATE);
            ConfigStore.getInstance(ChannelInfoManager.getContext(this.manager)).setChannelState(ChannelInfoManager.STATE_UPDATE);
        } else {
            // Any other code resets to STATE_NONE and reports an event with the code as text; for
            // example, code 5 is reported as "5".
            ChannelInfoManager.setState(this.manager, ChannelInfoManager.STATE_NONE);
            ReportHelper.reportEvent(ChannelInfoManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 30), new String[]{String.valueOf(state)});
        }

        // Called on every branch, after the state is set, because NotifyCallbacksTask reads the
        // state when it runs.
        ChannelInfoManager.notifyChannel(this.manager, result);
    }
}
