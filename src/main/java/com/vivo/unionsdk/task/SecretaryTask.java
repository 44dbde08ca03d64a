/*
 * Checks the manager's secretary state and, only when it is available, sends the client an
 * indirect jump command of the secretary kind under the game's package name. Otherwise the task
 * does nothing, and nothing tells the caller.
 */
package com.vivo.unionsdk.task;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.open.VivoConstants;

/** Opens the client's secretary page when the secretary is available. */
public class SecretaryTask implements Runnable {
    private final VivoUnionManager manager;

    public SecretaryTask(VivoUnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (VivoUnionManager.secretaryManagerOf(manager).isAvailable()) {
            JumpIndirectCommand command = new JumpIndirectCommand();
            command.setParams(VivoConstants.JumpType.SECRETARY);
            CommandClient.getInstance().sendCommandToServer(VivoUnionManager.packageNameOf(manager), command);
        }
    }
}
