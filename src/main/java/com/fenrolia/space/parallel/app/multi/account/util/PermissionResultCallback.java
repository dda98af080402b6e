/*
 * Turns the permission result into either handling the shortcut intent or finishing
 * ShortcutHandleActivity.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import com.fenrolia.space.parallel.app.multi.account.permission.PermissionCallback;
import com.fenrolia.space.parallel.app.multi.account.permission.PermissionUtils;

import java.util.Map;

/**
 * The shortcut is handled only when every permission is granted; otherwise the activity closes.
 */
final class PermissionResultCallback extends PermissionCallback.CallbackStub {
    final ShortcutHandleActivity activity;

    PermissionResultCallback(ShortcutHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionResult(Map result) {
        // hasAnyDenied also counts a null result as denied, so a request with no map finishes the
        // activity. An empty map counts as all granted and goes on to handle the shortcut.
        if (PermissionUtils.hasAnyDenied(result)) {
            activity.finish();
        } else {
            activity.handleShortcutIntent();
        }
    }
}
