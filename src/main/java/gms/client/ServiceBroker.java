/*
 * Declares the broker call as an IInterface whose descriptor and transaction code the sending
 * proxy and the receiving side must share.
 */
package gms.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The broker in the service package that hands out service binders.
 */
public interface ServiceBroker extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.common.internal.IGmsServiceBroker";
    /**
     * RemoteServiceBroker sends this code, and ServiceHost's broker dispatches on it.
     */
    int GET_SERVICE = IBinder.FIRST_CALL_TRANSACTION;

    /**
     * The answer arrives later through the callback.
     */
    void getService(ServiceBrokerCallback callback, GetServiceRequest request) throws RemoteException;
}
