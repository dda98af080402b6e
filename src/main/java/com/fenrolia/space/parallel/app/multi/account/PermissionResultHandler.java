/*
 * Acts on the permission result. If any requested permission was denied, the activity finishes and
 * the process kills itself; otherwise MainActivity continues its startup.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.os.Process;

import com.fenrolia.space.parallel.app.multi.account.permission.PermissionCallback;
import com.fenrolia.space.parallel.app.multi.account.permission.PermissionUtils;

import java.util.Map;

final class PermissionResultHandler extends PermissionCallback.CallbackStub {
    final MainActivity activity;

    PermissionResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionResult(Map result) {
        if (PermissionUtils.hasAnyDenied(result)) {
            // finish is called first, and killProcess then ends this process at once.
            activity.finish();
            Process.killProcess(Process.myPid());
        } else {
            activity.continueStartup();
        }
    }
}
