// Stand-in for the crash SDK's client contract (ships inside Umeng's APM, not on Maven Central).
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String key, int changeNumber, int totalNumber);

    void onClientProcessLogGenerated(String processName, File log, String type);

    void onCrashRestarting(boolean isOOM);

    String onGetCallbackInfo(String key, boolean encode);

    void onLogGenerated(File log, String type);

    File onBeforeUploadLog(File log);
}
