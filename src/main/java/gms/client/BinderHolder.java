/*
 * Any object that can supply an IBinder for a request's callback.
 */
package gms.client;

import android.os.IBinder;

/**
 * Hands a callback binder to a service request.
 */
public interface BinderHolder {
    IBinder asBinder();
}
