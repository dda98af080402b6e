/*
 * Drives the skip button's countdown text. Each call shows the remaining whole seconds and, while
 * more than a second is left, posts a CountdownTickRunnable that calls back one second later with
 * 1000 ms less.
 */
package com.fenrolia.space.parallel.app.multi.account;

import com.ludashi.framework.utils.ThreadUtils;
import com.ludashi.framework.utils.callback.ValueProcessor;

final class CountdownTickCallback implements ValueProcessor {
    final VAppSplashActivity activity;

    CountdownTickCallback(VAppSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onResponse(Object param) {
        Integer remainingMs = (Integer) param;
        // A destroyed activity posts no further tick, which ends the chain.
        if (activity.isActivityDestroyed()) {
            return null;
        }
        // Starting from onResponse(5000), the text shows 5, 4, 3, 2, 1 one second apart; at 1000
        // the next value is 0, which is not positive, so nothing more is posted.
        if (remainingMs >= 0) {
            activity.skipView.setText(String.format(activity.getString(R.string.skip_text), remainingMs / 1000));
            int nextTime = remainingMs - 1000;
            if (nextTime > 0) {
                ThreadUtils.postDelayed(new CountdownTickRunnable(this, remainingMs), 1000L);
            }
        }
        return null;
    }
}
