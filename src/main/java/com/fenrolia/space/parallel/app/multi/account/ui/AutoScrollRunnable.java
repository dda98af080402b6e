/*
 * Scrolls the drag grid while a dragged item is held near its top or bottom edge, reposting itself
 * every 25 ms until the finger returns to the middle band.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

final class AutoScrollRunnable implements Runnable {

    final DragGridView grid;

    AutoScrollRunnable(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public final void run() {
        if ((grid.getFirstVisiblePosition() == 0)
                || (grid.getLastVisiblePosition() == (grid.getCount() - 1))) {
            grid.handler.removeCallbacks(grid.autoScrollRunnable);
        }

        // For example, a 1000 px tall grid has edges at 200 and 800, so a moveY of 850 scrolls
        // down 20 px on each run.
        int speed = 0;
        if (grid.moveY > grid.bottomEdge) {
            speed = 20;
            grid.handler.postDelayed(grid.autoScrollRunnable, 25);
        } else if (grid.moveY < grid.topEdge) {
            speed = -20;
            grid.handler.postDelayed(grid.autoScrollRunnable, 25);
        } else {
            speed = 0;
            grid.handler.removeCallbacks(grid.autoScrollRunnable);
        }
        grid.smoothScrollBy(speed, 10);
    }
}
