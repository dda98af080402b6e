package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.ludashi.framework.utils.DensityUtils;

/**
 * ViewDragHelper callback that drives DragLayout. Only the layout's dragView can be captured.
 * Horizontal moves are kept between the left padding and the right edge. Vertically the view may
 * not rise above the spot where its bottom meets the layout's bottom, but it may move lower
 * without limit. On release it settles either at that fully shown spot or 180dp lower, and tells
 * the listener which one.
 */
final class DragCallback extends ViewDragHelper.Callback {
    final DragLayout layout;

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        return child == this.layout.dragView;
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        // A nonzero range lets the helper treat the view as draggable on this axis and scale
        // settle times by it.
        return 1000;
    }

    @Override
    public final int getViewVerticalDragRange(View child) {
        return 1000;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        int leftBound;
        // Example: with padding 16, left 10 becomes 16; with layout width 1080 and child width
        // 1000, left 120 becomes 80.
        if (this.layout.getPaddingLeft() > left) {
            leftBound = this.layout.getPaddingLeft();
        } else if (this.layout.getWidth() - child.getWidth() < left) {
            leftBound = this.layout.getWidth() - child.getWidth();
        } else {
            leftBound = left;
        }
        return leftBound;
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        int topBound;

        // Example: with layout height 1920 and child height 600, the lowest allowed top is 1320,
        // so top 1200 becomes 1320 while top 1500 stays 1500.
        if (top < this.layout.getHeight() - child.getHeight()) {
            topBound = this.layout.getHeight() - child.getHeight();
        } else {
            topBound = top;
        }
        return topBound;
    }

    // Released within 100dp of the fully shown position: settle fully shown, otherwise slide 180dp down.
    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (releasedChild == this.layout.dragView) {
            // Example at density 3 (100dp = 300px): with top 1500 and resting top 1320 the offset
            // is 180, which is below 300, so the view expands; with top 1700 the offset is 380, so
            // it collapses to 1320 + 540 = 1860.
            if (releasedChild.getTop() - (this.layout.getHeight() - releasedChild.getHeight())
                    < DensityUtils.dpToPx(SuperBoostApplication.getInstance(), 100.0F)) {
                this.layout.dragHelper.smoothSlideViewTo(this.layout.dragView, layout.dragView.getLeft(),
                        layout.getHeight() - releasedChild.getHeight());
                if (this.layout.dragListener != null) {
                    this.layout.dragListener.onExpand();
                }
            } else {
                this.layout.dragHelper.smoothSlideViewTo(this.layout.dragView, layout.dragView.getLeft(),
                        layout.getHeight() - releasedChild.getHeight() +
                                DensityUtils.dpToPx(SuperBoostApplication.getInstance(), 180.0F));
                if (this.layout.dragListener != null) {
                    this.layout.dragListener.onCollapse();
                }
            }
            // Invalidation leads to computeScroll, which steps the smooth slide frame by frame.
            this.layout.invalidate();
        }
    }

    DragCallback(DragLayout dragLayout) {
        this.layout = dragLayout;
    }

}
