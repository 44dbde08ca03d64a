/*
 * Holds the app's distribution channel for the process and hands it to registered callbacks. init
 * takes a channel from ConfigStore or, if none is stored, starts ChannelLoader; that result comes
 * back through onReadResult, which stores and reports the channel and, if callbacks are waiting,
 * asks the server about it. The server's answer goes to ReadResultHandler, which sets state and
 * then notifies. Notification is posted to the main looper, where NotifyCallbacksTask calls each
 * queued callback and clears the list. Once loaded is set, later read results are ignored.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.task.SdkBootstrap;
import com.vivo.unionsdk.utils.Logger;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.protect.strings.crypto.decoder.StringDecoder;
import app.protect.strings.crypto.decoder.StringDecoder2;

public class ChannelInfoManager implements ChannelInfoCallback {
    private Context context;
    private String channel;
    /**
     * Vector, so adds and the task's reads and clear are synchronized per call. Filled by
     * addCallback and emptied after each notification.
     */
    private List callbacks;
    /**
     * True once a channel is known, from the store in init or from the first onReadResult.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    static final int STATE_NONE = 0;
    static final int STATE_UPDATE = 1;
    static final int STATE_DONE = 2;
    /**
     * One of the STATE_ constants. Restored from the store in init, or set by ReadResultHandler
     * after a server answer.
     */
    private int state = STATE_NONE;
    private String cachedChannel = null;
    /**
     * Bound to the main looper, so callbacks always run on the main thread whatever thread
     * triggers the notification.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface ChannelReadCallback {
        void onChannelResult(int state, String result);
    }

    /**
     * The instance is built when InstanceHolder is first initialised, which the JVM does once and
     * thread-safely.
     */
    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return instance;
        }
    }

    private ChannelInfoManager() {
        callbacks = new Vector();
    }

    // accessors used by the helper classes of this package
    public static int getState(ChannelInfoManager manager) {
        return manager.state;
    }

    /**
     * Returns the live channel field, which NotifyCallbacksTask uses in the update state.
     */
    public static String getCachedChannel(ChannelInfoManager manager) {
        return manager.channel;
    }

    public static List getCallbacks(ChannelInfoManager manager) {
        return manager.callbacks;
    }

    public static int setState(ChannelInfoManager manager, int state) {
        manager.state = state;
        return state;
    }

    public static Context getContext(ChannelInfoManager manager) {
        return manager.context;
    }

    public static void notifyChannel(ChannelInfoManager manager, String result) {
        manager.notifyCallbacks(result);
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Must run before addCallback, since requestChannel and reportChannel use context. A stored
     * channel marks loading done at once; an empty one starts an asynchronous read.
     */
    public void init(Context mContext) {
        context = mContext.getApplicationContext();
        ConfigStore store = ConfigStore.getInstance(context);
        channel = store.getChannel();
        if (TextUtils.isEmpty(channel)) {
            ChannelLoader.loadChannel(context, this);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 200));
            loaded.set(true);
            state = ConfigStore.getInstance(context).getChannelState();
        }
    }

    /**
     * A callback added before loading just waits; onReadResult later serves it. After loading, the
     * update state notifies directly with no server call, while any other state sends a fresh
     * request, one per call.
     */
    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        if (loaded.get()) {
            if (state == STATE_UPDATE) {
                notifyCallbacks(channel);
            } else {
                requestChannel();
            }
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 88));
        }
    }

    /**
     * With no channel the callbacks get null, which NotifyCallbacksTask turns into an empty
     * string.
     */
    private void requestChannel() {
        if (TextUtils.isEmpty(channel)) {
            notifyCallbacks(null);
        } else {
            ChannelInfoRequest.requestChannelInfo(context.getPackageName(), channel, new ReadResultHandler(this));
        }
    }

    private void reportChannel() {
        // Reports only a non-empty channel, and only when SdkBootstrap says it is not a new
        // channel.
        if (!TextUtils.isEmpty(channel) && !SdkBootstrap.getInstance().isNewChannel()) {
            SendChannelInfoCommand cmd = new SendChannelInfoCommand();
            cmd.setParams(channel);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            Logger.debug(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 153) + channel);
        }
    }

    private void notifyCallbacks(String result) {
        // With no listeners nothing is posted, so a result arriving now is not kept for later
        // callbacks.
        if (callbacks.size() == 0) {
            return;
        }
        handler.post(new NotifyCallbacksTask(this, result));
    }

    @Override
    public void onReadResult(String result) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 32) + callbacks.size());
        if (loaded.get()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 20));
            return;
        }
        loaded.set(true);
        channel = result;
        //write to local store.
        ConfigStore.getInstance(context).setChannel(result);

        reportChannel();

        // Without waiting callbacks no request is sent; a later addCallback triggers one instead.
        if (callbacks.size() > 0) {
            requestChannel();
        }
    }
}
