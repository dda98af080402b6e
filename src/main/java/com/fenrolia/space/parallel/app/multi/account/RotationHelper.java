/*
 * Drawer callbacks for MainActivity: closing the drawer resets the rotation indicator and
 * refreshes the app list, and dragging does nothing.
 */
package com.fenrolia.space.parallel.app.multi.account;

final class RotationHelper {
    final MainActivity activity;

    RotationHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets the indicator before the grid is refreshed.
     */
    public final void onDrawerClosed() {
        activity.rotateView.setRotation(0);
        activity.refreshAppList();
    }

    public final void onDrawerDragged() {
    }
}
