/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.client.ipc;

import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.ClientConfig;

public final class VActivityManager {
    private static final VActivityManager instance = new VActivityManager();

    public static VActivityManager get() {
        return instance;
    }

    /** Starts the clone's launch intent in a new task; false when there is none or it fails. */
    public boolean launchApp(int userId, String packageName) {
        Intent intent = VirtualCore.get().getLaunchIntent(packageName, userId);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            VirtualCore.get().getContext().startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** This stand-in starts no clone process, so the config carries no ad proxy binder. */
    public ClientConfig initProcess(String packageName, String processName, int userId) {
        return new ClientConfig();
    }
}
