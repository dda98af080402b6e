/*
 * A FrameLayout that swallows any touch gesture starting outside the bounds of its second child,
 * so such gestures never reach the default FrameLayout handling. Touches that start inside that
 * child pass through to the parent class unchanged.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AnimFrameLayout extends FrameLayout {

    private View child;
    private boolean pressedOutside;
    private Rect hitRect;

    public AnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRect();
    }

    public AnimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRect();
    }

    private void initRect(){
        hitRect = new Rect();
    }

    private boolean containsPoint(int x , int y){
        return hitRect.contains(x , y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Expects at least two children; index 1 is the second child added or inflated.
                child = this.getChildAt(1);
                // getHitRect gives the child's bounds in this layout's coordinates, the same space
                // as ev.getX/getY, so the point test compares like with like.
                child.getHitRect(hitRect);
                if(!containsPoint((int) ev.getX(), (int) ev.getY())) {
                    pressedOutside = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Once a press started outside, the matching release or cancel is consumed as
                // well.
                if(pressedOutside) {
                    containsPoint((int) ev.getX(), (int) ev.getY());
                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }
}
