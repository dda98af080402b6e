/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.client.ad;

/** Results of the ad proxy service, by placement id. */
public interface IFbAdListener {
    void onLoaded(String placementId);

    void onShown(String placementId, String scene);

    void onClosed(String placementId);

    void onFailed(String placementId, int errorCode);
}
