/*
 * Starts a drag on the grid once the long-press delay passes. It marks the grid as dragging, hides
 * the pressed cell, and adds the enlarged snapshot as a floating window that onTouchEvent then
 * moves.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class LongPressRunnable implements Runnable {

    final DragGridView grid;

    LongPressRunnable(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public final void run() {
        // Stops ancestors from intercepting the rest of the gesture, so a scrolling parent does
        // not take over the drag.
        grid.requestDisallowInterceptTouchEvent(true);
        grid.dragging = true;

        grid.vibrator.vibrate(30);
        grid.downItem.setVisibility(View.INVISIBLE);
        if (grid.dragListener != null) {
            grid.dragListener.onDragStarted();
        }

        grid.dragParams = new WindowManager.LayoutParams();
        grid.dragParams.format = PixelFormat.TRANSLUCENT;
        grid.dragParams.gravity = Gravity.LEFT | Gravity.TOP;

        int[] location = new int[2];
        grid.downItemContent.getLocationOnScreen(location);

        // Centres the enlarged bitmap over the cell: 100 px wide content at scale 1.2 gives 50 *
        // 0.2 = 10, so the 120 px image starts 10 px left of the cell.
        int shiftx = (int) ((grid.downItemContent.getWidth() / 2) * (grid.dragScale - 1));
        int shifty = (int) ((grid.downItemContent.getHeight() / 2) * (grid.dragScale - 1));
        // With the cell at screen x 300 and a touch at grid x 250, the offset is 300 - 10 - 250 =
        // 40, so a later move to x 270 puts the overlay at 310.
        grid.dragOffsetX = location[0] - shiftx - grid.downX;
        grid.dragOffsetY = location[1] - shifty - grid.downY;

        grid.dragParams.x = location[0] - shiftx;
        grid.dragParams.y = location[1] - shifty;
        grid.dragParams.alpha = 1f;
        grid.dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        grid.dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable, so touches pass through the overlay to the grid underneath.
        grid.dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        grid.dragImage = new ImageView(grid.getContext());
        grid.dragImage.setImageBitmap(grid.dragBitmap);

        grid.dragContainer = new FrameLayout(grid.getContext());
        grid.dragContainer.addView(grid.dragImage);

        grid.windowManager.addView(grid.dragContainer, grid.dragParams);
    }
}
