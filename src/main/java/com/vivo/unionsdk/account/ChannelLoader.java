/*
 * Finds the app's channel on a worker thread, first from the installed APK file and otherwise from
 * the network. run asks ChannelReaderUtil for the APK's mode and a first reading, then rereads
 * with the V1 or V2 reader when the mode is 1 or 2. A valid reading goes straight to
 * callback.onReadResult. An invalid reading or any exception passes the same callback to
 * NetChannelReader instead, so the callback is handed on in both cases.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.ThreadHelper;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.Logger;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.NetChannelReader;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.protect.strings.crypto.decoder.StringDecoder;
import app.protect.strings.crypto.decoder.StringDecoder2;

public class ChannelLoader {
    public static void loadChannel(Context context, ChannelInfoCallback callback) {
        ChannelLoadTask task = new ChannelLoadTask(context, context.getPackageName(), callback);
        // Runs the task via ThreadHelper, so loadChannel returns before the channel is known.
        ThreadHelper.execute(task);
    }

    public static class ChannelLoadTask implements Runnable {

        private final String packageName;
        private final ChannelInfoCallback callback;
        private final Context context;

        public ChannelLoadTask(Context aContext, String aPackageName, ChannelInfoCallback aCallback) {
            context = aContext;
            packageName = aPackageName;
            callback = aCallback;
        }

        @Override
        public void run() {
            // With no callback there is nobody to tell, so no file is read.
            if (callback == null) {
                return;
            }
            try {
                PackageManager packager = context.getPackageManager();
                ApplicationInfo appInfo = packager.getApplicationInfo(packageName, 0);
                File sourceFile = new File(appInfo.sourceDir);
                // Any mode other than 1 or 2 keeps the reading from ChannelReaderUtil.readChannel.
                int mode = ChannelReaderUtil.getMode(sourceFile, packageName);
                ChannalInfo info = ChannelReaderUtil.readChannel(sourceFile, packageName);
                if (mode == 1) {
                    info = V1ChannelReader.readChannel(sourceFile, packageName);
                } else if (mode == 2) {
                    info = V2ChannelReader.readChannl(sourceFile, packageName);
                }

                // isRight false means the reading is unusable; the log includes its exception when
                // one was recorded.
                if (!(info.isRight())) {
                    Exception e = info.mException;
                    if (e == null) {
                        Logger.info(StringDecoder2.decode(new byte[]{34, 74, 43, 69, 43, 78, 34, 107, 5, 99, 12, 89, 45, 68, 40, 91}, 97), StringDecoder2.decode(new byte[]{}, 95));
                    } else {
                        Logger.info(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 203), e);
                    }

                    // the APK carries no readable channel: ask the server instead
                    NetChannelReader.getChannelInfo(context, packageName, callback);
                } else {
                    String channel = info.getChannel();
                    Logger.info(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 53) + channel);
                    callback.onReadResult(channel);
                }
            } catch (Exception ex) {

                // Covers failures such as PackageManager.NameNotFoundException from
                // getApplicationInfo, and falls back to the same network lookup.
                Logger.error(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 187), ex);

                NetChannelReader.getChannelInfo(context, packageName, callback);
            }
        }
    }
}
