/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.client.stub;

public final class StubManifest {
    /** The plugin that runs 64-bit clones. */
    public static final String PACKAGE_NAME_64BIT = "com.fenrolia.space.parallel.app.multi.account.arm64";
    /** The host activity that a clone's launcher shortcut opens. */
    public static final String SHORTCUT_ACTIVITY = "com.fenrolia.space.parallel.app.multi.account.util.ShortcutHandleActivity";
}
