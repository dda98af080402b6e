/*
 * Grid that lets the user drag an item to a new cell. A touch-down records the pressed cell and
 * snapshots its content as an enlarged bitmap. Once a caller starts the long-press check,
 * LongPressRunnable floats that bitmap in a window overlay and hides the cell. During the drag,
 * each move repositions the overlay, swaps adapter items when the finger enters another unlocked
 * cell, animates the shift through a pre-draw listener, and keeps AutoScrollRunnable posted.
 * Release removes the overlay and reports the drop. Drag state lives in package-private fields
 * shared with those helper runnables and listeners.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.base.LocaleInfo;
import com.ludashi.framework.utils.DensityUtils;

public class DragGridView extends GridView {

    public static final String TAG = DragGridView.class.getSimpleName();
    /**
     * Overlay origin minus the touch-down point, set when the drag starts; adding the current
     * touch point gives the overlay position.
     */
    int dragOffsetX;
    int dragOffsetY;
    int downX;
    int downY;
    /**
     * Latest touch y during a drag, which AutoScrollRunnable compares against topEdge and
     * bottomEdge.
     */
    int moveY;
    /**
     * Adapter position of the dragged item. It starts at the pressed cell and is moved to each
     * swap target by ReorderPreDrawListener once that swap is drawn.
     */
    int downPosition;
    boolean dragging = false;
    View downItem = null;
    View downItemContent = null;
    /**
     * Cleared while a reorder animation runs, so no further swap happens until the cells settle.
     */
    boolean reorderEnabled = true;
    /**
     * Scale of the overlay bitmap relative to the pressed content; 1.2 makes the lifted item 20%
     * larger.
     */
    float dragScale = 1.2f;
    Handler handler = new Handler();
    private Runnable longPressRunnable = new LongPressRunnable(this);
    Runnable autoScrollRunnable = new AutoScrollRunnable(this);
    Vibrator vibrator;
    WindowManager windowManager;
    WindowManager.LayoutParams dragParams;
    FrameLayout dragContainer;
    ImageView dragImage;
    Bitmap dragBitmap;
    /**
     * Auto-scroll thresholds, one fifth and four fifths of the grid height, set at each
     * touch-down.
     */
    int topEdge;
    int bottomEdge;
    /**
     * Column count used in the reorder animation math; it stays AUTO_FIT until onMeasure resolves
     * it.
     */
    int numColumns;
    DragListener dragListener;
    private DragGridAdapter dragAdapter;
    private int originPosition;
    private int moveX;
    private int columnWidth;
    private int horizontalSpacing;
    private boolean numColumnsSet;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // Fields without initializers keep whatever the overridden setters stored while the
        // GridView constructor ran, so a column count applied through setNumColumns during
        // construction stays and AUTO_FIT is used only otherwise.
        if (!numColumnsSet) {
            numColumns = AUTO_FIT;
        }
    }

    public final void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Outside the layout editor only a DragGridAdapter is accepted. The check runs after the
     * superclass has already taken the adapter, and the cast reference receives the swap,
     * dragging-position and drop calls.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (!isInEditMode()) {
            if (!(adapter instanceof DragGridAdapter)) {
                throw new IllegalStateException("the adapter must be implements DragGridAdapter");
            }
            dragAdapter = (DragGridAdapter) adapter;
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumnsSet = true;
        this.numColumns = numColumns;
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        this.columnWidth = columnWidth;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * For AUTO_FIT with a column width, this picks the largest count whose cells plus gaps fit the
     * padded width. For example, 1000 px with 300 px columns and 50 px spacing gives 3 (900 + 100
     * = 1000); with 60 px spacing, 3 columns need 1020, so it drops to 2. A width under one column
     * still yields 1, and with no column width the count is 2. The result replaces AUTO_FIT, so
     * the count is worked out only while numColumns still equals AUTO_FIT.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (numColumns == AUTO_FIT) {
            if (columnWidth > 0) {
                int widthSize = Math.max(MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight(), 0);
                int viewWidth = columnWidth;
                int spaceSize = horizontalSpacing;
                int newNumColumns = widthSize / viewWidth;
                if (newNumColumns > 0) {
                    for (; ; ) {
                        if (newNumColumns == 1) {
                            break;
                        }

                        int sumWidth = (viewWidth * newNumColumns) + ((newNumColumns - 1) * spaceSize);
                        if (sumWidth <= widthSize) {
                            break;
                        }

                        newNumColumns--;
                    }

                } else {
                    newNumColumns = 1;
                }
                numColumns = newNumColumns;
            } else {
                numColumns = 2;
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Records the touch-down state a drag needs before it can start, and always passes the event
     * on to the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                downPosition = pointToPosition(downX, downY);
                originPosition = downPosition;

                // A touch outside any cell returns here without refreshing downItem or the
                // snapshot.
                if (downPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }

                downItem = getChildAt(downPosition - getFirstVisiblePosition());
                // Each grid cell is expected to be a ViewGroup whose first child is the content
                // that gets snapshotted and floated.
                downItemContent = ((ViewGroup) downItem).getChildAt(0);

                int[] location = new int[2];
                downItemContent.getLocationOnScreen(location);

                // For example, a 1000 px tall grid gives edges at 200 and 800.
                topEdge = getHeight() / 5;
                bottomEdge = getHeight() * 4 / 5;

                // The drawing cache is enabled only long enough to copy it into a scaled bitmap
                // and is then destroyed; the overlay shows the scaled copy kept in dragBitmap.
                downItemContent.setDrawingCacheEnabled(true);
                Bitmap drawingCache = downItemContent.getDrawingCache();
                dragBitmap = Bitmap.createScaledBitmap(drawingCache,
                        (int) (drawingCache.getWidth() * dragScale), (int) (drawingCache.getHeight() * dragScale), true);
                downItemContent.destroyDrawingCache();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                boolean b = false;
                View view = downItem;
                if (view != null) {
                    int childleft = view.getLeft();
                    int childtop = view.getTop();

                    b = x >= childleft && x <= childleft + view.getWidth() && y >= childtop
                            && y <= childtop + view.getHeight();
                }

                // Sliding off the pressed cell before the long press fires cancels the pending
                // drag start. The bounds check compares the touch point with the cell's position
                // inside the grid.
                if (!b) {
                    handler.removeCallbacks(longPressRunnable);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                handler.removeCallbacks(longPressRunnable);
                handler.removeCallbacks(autoScrollRunnable);
            }
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any ACTION_UP or ACTION_CANCEL, or a move off the item within 10 ms, removes this before the
     * drag starts.
     */
    public final void startLongPressCheck() {
        // The ACTION_DOWN branch of dispatchTouchEvent must already have run for this gesture,
        // because the runnable reads downItem, downItemContent and dragBitmap.
        handler.postDelayed(longPressRunnable, 10);
    }

    /**
     * Before a drag starts, events go to normal GridView handling; once dragging with an overlay,
     * every event is consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || (dragImage == null)) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                int rawX = moveX;
                int rawY = moveY;

                // Touch coordinates are grid-relative while the overlay sits in screen
                // coordinates; the offset taken at drag start bridges the two.
                dragParams.x = rawX + dragOffsetX;
                dragParams.y = rawY + dragOffsetY;
                windowManager.updateViewLayout(dragContainer, dragParams);

                int position = pointToPosition(rawX, rawY);

                // A swap needs a different, valid, unlocked cell and no running reorder animation.
                // downPosition is updated later by the pre-draw listener, which first reads the
                // old value to animate from it.
                if ((position != downPosition) && (position != INVALID_POSITION) && !dragListener.isItemLocked(position)) {
                    if (reorderEnabled) {
                        dragListener.onItemSwapped(downPosition, position);
                        dragAdapter.swapItems(downPosition, position);
                        dragAdapter.setDraggingPosition(position);
                        ViewTreeObserver observer = getViewTreeObserver();
                        observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, position));
                    }
                }

                // Posted on every move; the runnable removes itself once the finger is back
                // between the edges.
                handler.post(autoScrollRunnable);

                // The header band ends at getHeaderOffset; at a density of 3 that is 165 + 30 =
                // 195 px, so the overlay top must be above 145. The left half of the screen counts
                // as front, except when LocaleInfo.language is "ar", where the halves swap.
                if (dragParams.y + 50 < getHeaderOffset()) {
                    boolean rtl = TextUtils.equals(LocaleInfo.language, "ar");
                    boolean front = rawX < DensityUtils.getScreenWidth(getContext()) / 2;
                    if (rtl && !front || !rtl && front) {
                        dragListener.onMoveBackward();
                        dragListener.onSettleAfter();
                    } else {
                        dragListener.onMoveForward();
                        dragListener.onSettleBefore();
                    }
                } else {
                    dragListener.onSettleAfter();
                    dragListener.onSettleBefore();
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                int rawX = (int) ev.getX();
                int rawY = (int) ev.getY();
                int upRawY = (int) ev.getRawY();

                // The cell now at downPosition is made visible again; it is null if that position
                // has scrolled out of view.
                View item = getChildAt(downPosition - getFirstVisiblePosition());
                if (item != null) {
                    item.setVisibility(VISIBLE);
                }

                // -1 clears the adapter's dragging marker.
                dragAdapter.setDraggingPosition(-1);

                removeDragView();
                if (dragListener != null) {
                    dragListener.onDragFinished();
                }

                // Same header test as during moves. Drops elsewhere, and a cancelled gesture,
                // only end the drag, since the swaps already applied the order.
                if (ev.getAction() == MotionEvent.ACTION_UP && dragParams.y + 50 < getHeaderOffset()) {
                    boolean rtl = TextUtils.equals(LocaleInfo.language, "ar");
                    boolean front = rawX < DensityUtils.getScreenWidth(getContext()) / 2;
                    if (rtl && !front || !rtl && front) {
                        dragListener.onItemDroppedBefore(downPosition);
                    } else {
                        dragListener.onItemDropped(downPosition);
                        dragAdapter.onItemDropped(downPosition);
                    }
                }
                dragging = false;
            }
            break;
        }

        return true;
    }

    /**
     * Guarded by dragImage, so a second call, such as from onDetachedFromWindow after a drop, does
     * nothing.
     */
    private void removeDragView() {
        if (dragImage != null) {
            windowManager.removeView(dragContainer);
            dragImage = null;
            dragContainer = null;
        }
    }

    /**
     * Removes a drag overlay still on screen when the grid leaves its window, then tells the
     * listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeDragView();
        if (dragListener != null) {
            dragListener.onDetached();
        }
    }

    /**
     * Animates from the given offset back to zero translation, so a cell appears to slide from
     * where it was drawn before the reorder into its new layout slot.
     */
    static AnimatorSet createTranslateAnimation(View target, float startX, float startY) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translationX", startX, 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "translationY", startY, 0);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animatorX, animatorY);

        return animSetXY;
    }

    /**
     * 55 dp converted with the application context, plus 30 raw pixels.
     */
    private static int getHeaderOffset() {
        return DensityUtils.dpToPx(SuperBoostApplication.getInstance(), 55.0f) + 30;
    }

    /**
     * Callbacks for drag progress. isItemLocked vetoes a swap target, and the move and settle
     * calls report whether the overlay is over the header band and on which side.
     */
    public interface DragListener {

        void onDragStarted();

        void onDragFinished();

        void onItemSwapped(int from, int to);

        boolean isItemLocked(int position);

        void onItemDropped(int position);

        void onItemDroppedBefore(int position);

        void onDetached();

        void onMoveForward();

        void onMoveBackward();

        void onSettleBefore();

        void onSettleAfter();
    }

    /**
     * Adapter side of a drag: swapItems reorders data, setDraggingPosition marks the held item (-1
     * for none), and onItemDropped runs on a header drop on the forward side.
     */
    public interface DragGridAdapter {

        void swapItems(int oldPosition, int newPosition);

        void setDraggingPosition(int position);

        void onItemDropped(int draggingPos);
    }
}
