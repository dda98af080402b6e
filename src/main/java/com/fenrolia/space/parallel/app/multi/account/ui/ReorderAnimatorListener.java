/*
 * Blocks further item swaps in the drag grid while a reorder animation runs, by clearing
 * reorderEnabled at the start and setting it again at the end.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReorderAnimatorListener extends AnimatorListenerAdapter {

    final DragGridView grid;

    ReorderAnimatorListener(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        grid.reorderEnabled = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        grid.reorderEnabled = true;
    }
}
