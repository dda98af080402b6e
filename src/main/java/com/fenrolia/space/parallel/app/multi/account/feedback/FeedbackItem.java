/*
 * Plain holder for one chooser entry: label, icon, target component and display flags.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.graphics.drawable.Drawable;

public final class FeedbackItem {
    public String title;
    public Drawable icon;
    public String packageName;
    public String className;
    public boolean paddingEnabled;
    public boolean enabled;
}
