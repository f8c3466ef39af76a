// Stand-in for Google Maps' RuntimeRemoteException (play-services-maps can't run here): see README, "Stand-ins".
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {

    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
