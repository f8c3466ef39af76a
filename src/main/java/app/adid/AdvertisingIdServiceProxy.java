/*
 * Client-side binder proxy that packs each interface call into a Parcel, sends it through the
 * wrapped IBinder under a fixed transaction code (1 for the ID, 2 for the flag), and unpacks the
 * reply.
 */
package app.adid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy implements AdvertisingIdService {
  public final IBinder remote;

  public AdvertisingIdServiceProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  @Override
  public String getId() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

    Parcel reply = Parcel.obtain();
    try {
      remote.transact(1, data, reply, 0);
      // readException rethrows any exception the remote side wrote into the reply, before the
      // result is read.
      reply.readException();
    } catch (RuntimeException e) {
      // On a RuntimeException the reply is recycled here; on success it is recycled only after its
      // value is read, while data is recycled in finally on every path.
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    String id = reply.readString();
    reply.recycle();
    return id;
  }

  @Override
  public boolean isAdTrackingLimited() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    // An extra int argument of 1 follows the interface token in this call.
    data.writeInt(1);

    Parcel reply = Parcel.obtain();
    try {
      remote.transact(2, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    // Any nonzero int in the reply counts as true.
    boolean limited = reply.readInt() != 0;
    reply.recycle();
    return limited;
  }
}
