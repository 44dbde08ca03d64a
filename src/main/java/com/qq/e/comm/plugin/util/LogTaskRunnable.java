/*
 * Each run logs the name of the current thread, then calls StartupHelper.refresh().
 */
package com.qq.e.comm.plugin.util;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

public final class LogTaskRunnable implements Runnable {
    @Override
    public void run() {
        GDTLogger2.debug(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 185), new Object[]{Thread.currentThread().getName()});
        StartupHelper.refresh();
    }
}
