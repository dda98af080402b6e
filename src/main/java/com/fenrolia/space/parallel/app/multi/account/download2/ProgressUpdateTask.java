/*
 * Builds a localized progress line for one downloading app and gives it to the manager's listener
 * when one is set. The line is the update_app string formatted with the app label, followed by the
 * percentage.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.ludashi.framework.utils.log.Logger;

final class ProgressUpdateTask implements Runnable {
    final InstallCallback parent;
    final String progress;

    ProgressUpdateTask(InstallCallback ic, String pg) {
        parent = ic;
        progress = pg;
    }

    public final void run() {
        if (parent.parentTask.manager.listener != null) {
            Logger.debug("HUDEBUG", "progress:" + progress);
            // A progress value of "42" makes the text end with " 42%".
            String text = String.format(SuperBoostApplication.getInstance().getString(R.string.update_app), parent.app.label) + " " + progress + "%";
            parent.parentTask.manager.listener.onProgress(text);
        }
    }
}
