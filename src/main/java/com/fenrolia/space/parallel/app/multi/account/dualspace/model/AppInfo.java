/*
 * Describes one installed app for the selection and launcher grids: package data, display label,
 * and flags for system, selected, locked, recommended, pinned and add-button entries. The icon and
 * source path are looked up anew from the PackageManager by package name on each call.
 * SavedAppInfo is a serializable record of a package name with its selected and pinned state.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;

import java.io.Serializable;

/**
 * Simple App information.
 */
public final class AppInfo {
    public String label;
    public PackageInfo packageInfo;
    public boolean system;
    public boolean selected;
    public boolean locked;

    public boolean recommended;
    public boolean addButton;
    public boolean pinned;

    /**
     * Leaves every field at its Java default: null references and false flags.
     */
    public AppInfo() {
    }

    public AppInfo(PackageInfo info, boolean sys) {
        packageInfo = info;
        system = sys;
        locked = false;
        addButton = false;
        recommended = false;
        pinned = false;

        final PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
        // info.applicationInfo must be non-null; the label is read once here.
        label = info.applicationInfo.loadLabel(pm).toString();
    }

    public final Drawable getIcon() {
        PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
        Drawable icon = null;
        try {
            icon = pm.getPackageInfo(packageInfo.packageName, 0)
                    .applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return icon;
    }

    public final String getSourceDir() {
        PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
        String sourceDir = null;
        try {
            sourceDir = pm.getPackageInfo(packageInfo.packageName, 0)
                    .applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sourceDir;
    }

    public static final class SavedAppInfo implements Serializable {
        public String name;
        public boolean selected;
        public boolean pinned;

        public SavedAppInfo(String pkg, boolean sel, boolean pin) {
            name = pkg;
            selected = sel;
            pinned = pin;
        }
    }
}
