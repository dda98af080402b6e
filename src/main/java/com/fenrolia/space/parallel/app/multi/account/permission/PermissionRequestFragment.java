package com.fenrolia.space.parallel.app.multi.account.permission;

import android.os.Bundle;

import com.fenrolia.space.parallel.app.multi.account.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment that asks for the permissions and hands the result to the callback, so any
 * activity gets it without overriding onRequestPermissionsResult.
 */
public final class PermissionRequestFragment extends BaseFragment {
    public static final String TAG = "permission_request";
    /**
     * onRequestPermissionsResult drops any result that carries another request code.
     */
    private static final int REQUEST_CODE = 0x51;
    String[] permissions;
    PermissionCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored without its request has nothing to ask.
        if (permissions == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Map result = new HashMap();
        // The loop is bounded by both arrays, so arrays of different lengths drop the extra
        // entries instead of throwing.
        for (int i = 0; i < requested.length && i < grantResults.length; i++) {
            result.put(requested[i], grantResults[i]);
        }
        // The fragment is removed before the callback runs, so a callback that finishes the
        // activity or asks again never meets this fragment under TAG.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) {
            callback.onPermissionResult(result);
        }
    }
}
