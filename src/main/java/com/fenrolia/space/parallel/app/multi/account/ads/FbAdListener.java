package com.fenrolia.space.parallel.app.multi.account.ads;

import com.lody.virtual.client.ad.IFbAdListener;

/**
 * Results from the engine's ad proxy service, matched to the pending callbacks by placement id.
 */
final class FbAdListener implements IFbAdListener {
    final VirtualFbAdManager owner;

    FbAdListener(VirtualFbAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(String placementId) {
        // A loaded preload no longer needs its fallback.
        owner.preloadCallbacks.remove(placementId);
    }

    @Override
    public final void onShown(String placementId, String scene) {
        // Read, not removed: the entry stays until onClosed.
        AdManager.AdListener listener = (AdManager.AdListener) owner.showCallbacks.get(placementId);
        if (listener != null) {
            listener.onAdShown();
        }
        VirtualFbAdManager.onInsertShown(scene);
    }

    @Override
    public final void onClosed(String placementId) {
        AdManager.AdListener listener = (AdManager.AdListener) owner.showCallbacks.remove(placementId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * A failed preload shows its fallback instead; a failed show counts as closed.
     */
    @Override
    public final void onFailed(String placementId, int errorCode) {
        AdManager.AdItem item = (AdManager.AdItem) owner.preloadCallbacks.remove(placementId);
        if (item != null) {
            item.show();
        }
        // A failure also runs the close path, so a waiting show callback is still released.
        onClosed(placementId);
    }
}
