package com.fenrolia.space.parallel.app.multi.account.permission;

import java.util.Map;

/**
 * Receives the result of a permission request: each permission mapped to its grant result.
 */
public interface PermissionCallback {
    /**
     * Keys are permission names and values are Integer grant results; the map can be empty but is
     * never null from PermissionRequestFragment.
     */
    void onPermissionResult(Map result);

    abstract class CallbackStub implements PermissionCallback {
    }
}
