/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.server.pm;

public final class PackageSetting {
    /** 1 when the clone runs from the outside APK, 0 when from the engine's own copy. */
    public int appMode;
    /** 1 when it was installed with 64-bit native code, else 0. */
    public int flag;
    public int versionCode;
    public String apkPath;
}
