package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;

import java.util.Random;

public class SamplingUtil {
    private static final Random random = new Random();

    /** Whether this error is reported: sampled at the percentage a setting gives (none by default). */
    public static boolean shouldReportBySetting() {
        return random.nextInt(100) < GDTADManager.getInstance().getSM().getInteger("errorReportRate", 0);
    }
}
