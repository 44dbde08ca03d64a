/*
 * Formats a load's parameters as "posId:adType"; a null one gives "null".
 */
package com.qq.e.comm.plugin.load;

import com.qq.e.comm.plugin.ad.LoadParam;

public class LoadParamFormatter {
    public static String format(LoadParam loadParam) {
        return String.valueOf(loadParam);
    }
}
