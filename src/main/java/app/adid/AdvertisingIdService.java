/*
 * Declares a binder interface with two remote calls: fetch an ID string and read an
 * ad-tracking-limited flag.
 */
package app.adid;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isAdTrackingLimited() throws RemoteException;
}
