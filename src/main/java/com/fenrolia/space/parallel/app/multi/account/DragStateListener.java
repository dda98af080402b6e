/*
 * Maps drag-layout events to the indicator's rotation: 180 degrees when expanded and 0 when
 * collapsed, the same reset that RotationHelper applies when the drawer closes.
 */
package com.fenrolia.space.parallel.app.multi.account;

import com.fenrolia.space.parallel.app.multi.account.dualspace.custom.DragLayout;

final class DragStateListener implements DragLayout.DragListener {
    final MainActivity activity;

    DragStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onExpand() {
        activity.rotateView.setRotation(180);
    }

    @Override
    public final void onCollapse() {
        activity.rotateView.setRotation(0);
    }
}
