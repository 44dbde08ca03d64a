package com.vivo.unionsdk.task;

import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Logger;

/** Takes the game's role report and logs it; the report carries no field. */
public class RoleReportTask implements Runnable {
    private final VivoUnionManager manager;
    private final VivoRoleInfo roleInfo;

    public RoleReportTask(VivoUnionManager manager, VivoRoleInfo roleInfo) {
        this.manager = manager;
        this.roleInfo = roleInfo;
    }

    @Override
    public void run() {
        Logger.d("RoleReportTask", String.valueOf(roleInfo));
    }
}
