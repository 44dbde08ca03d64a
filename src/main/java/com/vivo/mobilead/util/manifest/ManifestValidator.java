/*
 * Runs the manifest checks as one sequence through a lazily created singleton. checkAll checks
 * permissions first, then the activity, then an integer meta-data value. The first failing step
 * throws IllegalStateException, so the later steps are skipped.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.mobilead.util.Logger;

import app.protect.text.codec.core.StringDecoder;
import app.protect.text.codec.core.StringDecoder2;

public class ManifestValidator {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ManifestValidator instance;

    private ManifestValidator() {
    }

    public static ManifestValidator getInstance() {
        if (instance == null) {
            synchronized (ManifestValidator.class) {
                if (instance == null) {
                    instance = new ManifestValidator();
                }
            }
        }
        return instance;
    }

    private void checkMetaData(Context context) {
        // Set when the meta-data lookup itself fails. For example, when the app declares no
        // meta-data the Bundle is null and getInt throws; that case is only logged.
        boolean hasOtherError = false;
        int verCode = 0;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            verCode = metaData.getInt(StringDecoder2.decode(new byte[]{}, 59), 0);
            Logger.log(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 130) + verCode);
        } catch (Exception e) {
            hasOtherError = true;
            Logger.log(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 77));
        }
        // Only a successful read can fail this check, and the value must equal 6100. An absent key
        // reads as 0 and throws, and so does 6000.
        if (!hasOtherError && verCode != 6100) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 35));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 53));
        }
    }

    public void checkPermissions(Context context) {
        ManifestUtils.checkPermissions(context);
    }

    public void checkAll(Context context) {
        checkPermissions(context);
        verifyActivity(context);
        checkMetaData(context);
    }

    public boolean verifyActivity(Context context) {
        return ManifestUtils.checkActivity(context, StringDecoder.decode(new byte[]{}, 213));
    }

}
