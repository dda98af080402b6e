/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.remote;

public final class InstallResult {
    public boolean isSuccess;
    public String packageName;
}
