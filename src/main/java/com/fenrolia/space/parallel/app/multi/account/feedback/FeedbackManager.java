/*
 * Lists the installed apps that handle mailto: sends and opens the chosen one with feedback text.
 * queryMailApps asks PackageManager and caches the result in mailApps for getMailApps, and
 * sendFeedback targets the exact activity of the picked FeedbackItem, using the application
 * instance from SuperBoostApplication as its context.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the mail apps that can send the feedback and hands the message to the chosen one.
 */
public final class FeedbackManager {
    private static volatile FeedbackManager instance = null;
    /**
     * Empty until queryMailApps runs; each query replaces the list rather than adding to it.
     */
    private List<FeedbackItem> mailApps = new ArrayList<>();

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        // Double-checked locking on a volatile field, so concurrent first calls still build a
        // single instance.
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * The activities that take a mailto: send, kept as the list getMailApps returns.
     */
    public final List<FeedbackItem> queryMailApps() {
        Context context = SuperBoostApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        List<FeedbackItem> apps = new ArrayList<>();
        // Each matching activity becomes one item; its package and class name are what
        // sendFeedback later targets.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), 0)) {
            FeedbackItem item = new FeedbackItem();
            item.title = info.loadLabel(pm).toString();
            item.icon = info.loadIcon(pm);
            item.packageName = info.activityInfo.packageName;
            item.className = info.activityInfo.name;
            item.enabled = info.activityInfo.enabled;
            apps.add(item);
        }
        mailApps = apps;
        return apps;
    }

    public final List<FeedbackItem> getMailApps() {
        return mailApps;
    }

    /**
     * Opens the chosen mail app with the message addressed to the app's feedback address.
     */
    public final void sendFeedback(FeedbackItem item, String message) {
        Context context = SuperBoostApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        // The subject is the app name and the feedback string, joined by a space.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.feedback));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Setting the class sends the intent to exactly the picked activity instead of letting the
        // system choose.
        intent.setClassName(item.packageName, item.className);
        // Needed because the context is the application, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
