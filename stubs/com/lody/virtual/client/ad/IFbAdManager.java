/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.client.ad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The ad proxy service that a clone's process may carry. */
public interface IFbAdManager extends IInterface {
    String DESCRIPTOR = "com.lody.virtual.client.ad.IFbAdManager";

    void init(IFbAdListener listener) throws RemoteException;

    void preLoad(String placementId, String adType) throws RemoteException;

    void show(String placementId, String adType) throws RemoteException;

    abstract class Stub {
        /** The service behind a binder of this process, or null. */
        public static IFbAdManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Null for remote binders; AIDL stubs return a proxy.
            return local instanceof IFbAdManager ? (IFbAdManager) local : null;
        }
    }
}
