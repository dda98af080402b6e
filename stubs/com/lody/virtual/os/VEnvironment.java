/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.os;

import com.lody.virtual.client.core.VirtualCore;

import java.io.File;

public final class VEnvironment {
    /** Where the engine keeps its own copy of a clone's APK. */
    public static File getPackageResourcePath(String packageName) {
        return new File(VirtualCore.get().getContext().getFilesDir(), "virtual/app/" + packageName + "/base.apk");
    }
}
