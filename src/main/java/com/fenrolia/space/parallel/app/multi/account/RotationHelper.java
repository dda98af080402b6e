package com.fenrolia.space.parallel.app.multi.account;

final class RotationHelper {
    final MainActivity activity;

    RotationHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets the indicator before calling access$4600.
     */
    public final void onDrawerClosed() {
        activity.rotateView.setRotation(0);
        MainActivity.access$4600(activity);
    }

    public final void onDrawerDragged() {
    }
}
