/*
 * Delivers a forced install's outcome to the task's callback: success only when a result exists
 * with its success flag set, and failure otherwise, including a null result.
 */
package com.fenrolia.space.parallel.app.multi.account.install;

import com.lody.virtual.remote.InstallResult;

final class ForceInstallNotifier implements Runnable {
    final ForceInstallTask task;
    final InstallResult result;

    ForceInstallNotifier(ForceInstallTask forceInstallTask, InstallResult result) {
        this.task = forceInstallTask;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result != null) {
            if (result.isSuccess) {
                // The callback is read through the task; ForceInstallTask posts this runnable only
                // after checking that callback is non-null.
                this.task.callback.onSuccess();
            } else {
                this.task.callback.onFailure();
            }
        } else {
            this.task.callback.onFailure();
        }
    }
}
