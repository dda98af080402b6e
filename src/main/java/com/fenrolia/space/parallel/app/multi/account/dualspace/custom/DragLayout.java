/*
 * A FrameLayout whose child with id fl_native_banner_drag can be dragged with a finger. Intercept
 * and touch events go to a ViewDragHelper that uses DragCallback. computeScroll keeps advancing
 * the helper's settle animation after a release. The package-private fields are read directly by
 * DragCallback, and the listener hears expand and collapse decisions.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.fenrolia.space.parallel.app.multi.account.R;

public class DragLayout extends FrameLayout {

    ViewDragHelper dragHelper;
    DragListener dragListener;

    FrameLayout dragView;
    public DragLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragHelper();
    }

    private void initDragHelper() {
        // The sensitivity of 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f,
                new DragCallback(this));
    }

    public final void setDragListener(DragListener c) {
        this.dragListener = c;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        this.dragHelper.processTouchEvent(e);
        // Returning true keeps the rest of the gesture's move and up events coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        ViewDragHelper viewDragHelper = this.dragHelper;
        // Guards against a call made before initDragHelper has run.
        if (viewDragHelper == null) {
            return;
        }
        // continueSettling returns true while the view is still moving, so each frame requests the
        // next one until it settles.
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // If the layout has no such child this stays null, and tryCaptureView then captures
        // nothing.
        dragView = this.findViewById(R.id.fl_native_banner_drag);
    }

    public interface DragListener {
        void onExpand();
        void onCollapse();
    }
}
