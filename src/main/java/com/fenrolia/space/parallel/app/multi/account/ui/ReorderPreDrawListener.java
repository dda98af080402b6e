/*
 * Runs once, just before the frame after a swap. It animates the cells between the old and new
 * drag positions from where they were into their new slots, then advances the grid's downPosition
 * to the swap target.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.LinkedList;
import java.util.List;

final class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final DragGridView grid;
    final ViewTreeObserver observer;
    final int position;

    ReorderPreDrawListener(DragGridView grid, ViewTreeObserver observer, int position) {
        this.grid = grid;
        this.observer = observer;
        this.position = position;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first, so it fires only for the frame that follows this swap.
        observer.removeOnPreDrawListener(this);
        animateReorder(grid.downPosition, position);

        grid.downPosition = position;
        // Returning true lets that frame draw with the animations already started.
        return true;
    }

    /**
     * The parameters are the old and new adapter positions. Forward moves animate positions from
     * old up to new minus one; backward moves animate them from old down to new plus one.
     */
    private void animateReorder(int firstVisiblePosition, int lastVisiblePosition) {
        boolean isForward = lastVisiblePosition > firstVisiblePosition;
        List<Animator> resultList = new LinkedList<>();

        if (isForward) {
            for (int pos = firstVisiblePosition; pos < lastVisiblePosition; pos++) {
                View view = grid.getChildAt(pos - grid.getFirstVisiblePosition());
                // If any of those cells is off screen, nothing is animated for this swap and
                // reorderEnabled stays on.
                if (view == null) {
                    return;
                }

                // A cell in the last column starts at the first column of the next row. With 4
                // columns, a move from 2 to 5 animates 2 from one cell right, 3 from three cells
                // left and one row down, and 4 from one cell right.
                if (((pos + 1) % grid.numColumns) == 0) {
                    resultList.add(DragGridView.createTranslateAnimation(view, -(view.getWidth() * (grid.numColumns - 1)), view.getHeight()));
                } else {
                    resultList.add(DragGridView.createTranslateAnimation(view, view.getWidth(), 0));
                }
            }
        } else {
            for (int pos = firstVisiblePosition; pos > lastVisiblePosition; pos--) {
                View view = grid.getChildAt(pos - grid.getFirstVisiblePosition());
                if (view == null) {
                    return;
                }

                // This equals pos % numColumns for non-negative positions. A first-column cell
                // starts at the last column of the row above; any other cell starts one cell to
                // the left.
                if (((pos + grid.numColumns) % grid.numColumns) == 0) {
                    resultList.add(DragGridView.createTranslateAnimation(view, view.getWidth() * (grid.numColumns - 1), -view.getHeight()));
                } else {
                    resultList.add(DragGridView.createTranslateAnimation(view, -view.getWidth(), 0));
                }
            }
        }
        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        // 300 ms ease-in-out; the listener keeps swaps off until the animation ends.
        resultSet.setDuration(300);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resultSet.addListener(new ReorderAnimatorListener(grid));
        resultSet.start();
    }
}
