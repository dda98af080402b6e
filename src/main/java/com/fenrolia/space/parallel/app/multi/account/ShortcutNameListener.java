/*
 * Shortcut listener that keeps the original icon and only appends "+" to the name. The grid uses
 * it when removing a shortcut, so the name matches the one used at creation.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.graphics.Bitmap;

import com.lody.virtual.client.core.VirtualCore;

final class ShortcutNameListener implements VirtualCore.OnEmitShortcutListener {
    final GridActionCallback owner;

    ShortcutNameListener(GridActionCallback owner){
        this.owner = owner;
    }

    @Override
    public Bitmap getIcon(Bitmap originIcon) {
        return originIcon;
    }

    @Override
    public String getName(String originName) {
        return originName + "+";
    }
}
