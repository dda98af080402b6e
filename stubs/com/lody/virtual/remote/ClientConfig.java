/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.remote;

import android.os.IBinder;

public final class ClientConfig {
    /** The ad proxy service of the clone's process; this stand-in runs none, so it stays null. */
    public IBinder fbManagerBinder;
}
