/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual;

import java.util.Arrays;
import java.util.List;

/** Google packages that are never cloned. */
public final class GmsSupport {
    public static final List<String> GOOGLE_APP = Arrays.asList(
            "com.android.vending", "com.google.android.play.games", "com.google.android.wearable.app");
    public static final List<String> GOOGLE_SERVICE = Arrays.asList(
            "com.google.android.gms", "com.google.android.gsf", "com.google.android.gsf.login");
}
