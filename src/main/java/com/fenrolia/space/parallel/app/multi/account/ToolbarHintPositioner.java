/*
 * Places the first-run hint at the last item of the app grid's first row. It records the arrow's
 * and hint's screen positions once and moves the arrow below the item, with the hint at the same
 * height. It then aligns the hint to one side of the main content, marks the hint as shown, and
 * wires its close button.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;
import android.view.ViewGroup;

import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.ludashi.framework.utils.DensityUtils;

final class ToolbarHintPositioner implements Runnable {
    final MainActivity activity;

    ToolbarHintPositioner(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Returns quietly while the container or its first row has no children yet, which leaves
        // the hint hidden.
        if (activity.appContainer.getChildCount() <= 0) {
            return;
        }
        ViewGroup linearLayout = (ViewGroup) activity.appContainer.getChildAt(0);
        if (linearLayout == null || linearLayout.getChildCount() <= 0) {
            return;
        }
        View view = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        if (view == null) {
            return;
        }
        activity.guideCloseView.setVisibility(View.VISIBLE);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // The untranslated positions are cached in the activity, and a zero x means not yet
        // measured; containerLocation holds the arrow's position.
        if (activity.containerLocation[0] == 0 || activity.guideLocation[0] == 0) {
            activity.guideArrow.getLocationOnScreen(activity.containerLocation);
            activity.guideHint.getLocationOnScreen(activity.guideLocation);
        }
        // Example: with the item at x 300, the arrow recorded at 40, and 23 dp equal to 46 px at
        // density 2, the arrow moves 306 px right.
        int arrowLeftOffset = (loc[0] - activity.containerLocation[0]) + DensityUtils.dp2px(activity, 23.0f);
        int arrowTopHeight = (loc[1] - activity.containerLocation[1]) + DensityUtils.dp2px(activity, 50.0f);
        activity.guideArrow.setTranslationX(arrowLeftOffset);
        activity.guideArrow.setTranslationY(arrowTopHeight);
        activity.guideHint.setTranslationY(arrowTopHeight);
        int[] mainLoc = new int[2];
        activity.mainContent.getLocationOnScreen(mainLoc);
        // An item wholly left of the centre aligns the left edges of the hint and the main
        // content; one wholly right aligns their right edges; an item across the centre keeps the
        // hint's x.
        if (view.getRight() < activity.appContainer.getWidth() / 2) {
            activity.guideHint.setTranslationX(mainLoc[0] - activity.guideLocation[0]);
        } else if (view.getLeft() > activity.appContainer.getWidth() / 2) {
            activity.guideHint.setTranslationX((mainLoc[0] + activity.mainContent.getWidth()) - (activity.guideLocation[0] + activity.guideHint.getWidth()));
        }
        AppSettings.markFirstOpenShowAddFlag();
        activity.guideCloseView.setOnClickListener(new HintCloseClickListener(this));
    }
}
