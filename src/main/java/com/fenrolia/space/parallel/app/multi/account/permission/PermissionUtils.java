/*
 * Finds which of the requested permissions the activity still lacks and returns true at once when
 * there are none. Otherwise it shows a PermissionRequestDialog whose OK button adds a headless
 * PermissionRequestFragment that requests only the missing ones. The result reaches the caller's
 * PermissionCallback later, from that fragment, and hasAnyDenied is the check callbacks run on the
 * map they receive.
 */
package com.fenrolia.space.parallel.app.multi.account.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.ui.PermissionRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PermissionUtils {
    /**
     * Phone state for the device id, storage for crash logs and downloads.
     */
    public static final List<String> requiredPermissions = Arrays.asList(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * True when every permission is granted already. Otherwise a dialog explains them, its OK
     * button requests the missing ones, false is returned and the callback later gets the result.
     */
    public static boolean requestIfNeeded(Activity activity, String[] permissions, PermissionCallback callback) {
        // Only ungranted permissions are collected. If phone state and storage are both asked for
        // and storage is already granted, only phone state is requested.
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here with true, and no dialog is shown.
        if (missing.isEmpty()) {
            return true;
        }
        PermissionRequestDialog dialog = new PermissionRequestDialog(activity);
        // The missing list is copied into an array now, so OK requests exactly what was missing
        // when the dialog appeared.
        dialog.setOkListener(new RequestClickListener(activity, dialog, missing.toArray(new String[missing.size()]), callback));
        dialog.show();
        return false;
    }

    /**
     * Results map each permission to PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static boolean hasAnyDenied(Map result) {
        // A null map counts as a denial, so a missing result is treated as a refusal. An empty map
        // holds no denied value and gives false.
        return result == null || result.containsValue(PackageManager.PERMISSION_DENIED);
    }

    /**
     * The request can only start once the user presses OK, so this listener keeps everything
     * onClick will need.
     */
    static final class RequestClickListener implements View.OnClickListener {
        final Activity activity;
        final PermissionRequestDialog dialog;
        final String[] permissions;
        final PermissionCallback callback;

        RequestClickListener(Activity activity, PermissionRequestDialog dialog, String[] permissions, PermissionCallback callback) {
            this.activity = activity;
            this.dialog = dialog;
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
            // The fields are set before the fragment is added because its onCreate requests them
            // straight away; a fragment with null permissions removes itself instead.
            PermissionRequestFragment fragment = new PermissionRequestFragment();
            fragment.permissions = permissions;
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction()
                    .add(fragment, PermissionRequestFragment.TAG).commitAllowingStateLoss();
        }
    }
}
