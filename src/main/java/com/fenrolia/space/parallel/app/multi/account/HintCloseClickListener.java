/*
 * Close action for the first-run hint that ToolbarHintPositioner sets up; it hides the close view,
 * reaching the activity through the positioner.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

final class HintCloseClickListener implements View.OnClickListener {
    final ToolbarHintPositioner parent;

    HintCloseClickListener(ToolbarHintPositioner toolbarHintPositioner) {
        parent = toolbarHintPositioner;
    }

    @Override
    public final void onClick(View view) {
        parent.activity.guideCloseView.setVisibility(View.GONE);
    }
}
