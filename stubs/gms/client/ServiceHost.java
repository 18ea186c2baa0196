/*
 * Installs a service package in Robolectric's PackageManager, maps service ids to binders and
 * features, and routes binds of chosen actions to one broker Binder. The broker answers each
 * getService before returning, with a one-way callback transaction. For a served id it sends
 * status 0, the service, a null Bundle and a ConnectedInfo. For an unknown id it sends status 3
 * with nulls.
 */
package gms.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the service app that a device has: it installs the service package in
 * Robolectric's PackageManager and answers binds with a broker. The broker has no local
 * interface, so each request reaches it through RemoteServiceBroker and a Parcel, as it would
 * from another process.
 */
public final class ServiceHost {
    /** The status for a service id that this host doesn't serve. */
    public static final int UNKNOWN_SERVICE = 3;
    private final Application application = RuntimeEnvironment.getApplication();
    private final Map<Integer, IBinder> services = new HashMap<>();
    private final Map<Integer, Feature[]> features = new HashMap<>();

    public ServiceHost() {
        // As on a device, unbinding doesn't call onServiceDisconnected.
        shadowOf(this.application).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    public ServiceHost install(String packageName, long version) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(version);
        shadowOf(this.application.getPackageManager()).installPackage(info);
        return this;
    }

    public ServiceHost serve(int serviceId, IBinder service, Feature... serviceFeatures) {
        this.services.put(serviceId, service);
        this.features.put(serviceId, serviceFeatures);
        return this;
    }

    /** Answers a bind of action in packageName with this host's broker. */
    public ServiceHost answer(String action, String packageName) {
        shadowOf(this.application).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(packageName), new ComponentName(packageName, action), this.broker);
        return this;
    }

    private final Binder broker = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != ServiceBroker.GET_SERVICE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(ServiceBroker.DESCRIPTOR);
            IBinder callback = data.readStrongBinder();
            int serviceId = readServiceId(data);
            IBinder service = services.get(serviceId);
            Parcel answer = Parcel.obtain();
            answer.writeInt(service == null ? UNKNOWN_SERVICE : 0);
            answer.writeStrongBinder(service);
            answer.writeBundle(null);
            answer.writeTypedObject(service == null ? null : new ConnectedInfo(new ServiceConnectionInfo(new Binder()), features.get(serviceId)), 0);
            callback.transact(ServiceBrokerCallback.ON_SERVICE, answer, null, IBinder.FLAG_ONEWAY);
            answer.recycle();
            reply.writeNoException();
            return true;
        }
    };

    /** The service id is field 2 of the GetServiceRequest. */
    private static int readServiceId(Parcel data) {
        int serviceId = -1;
        int end = ParcelSupport.SafeParcelReader.validateObjectHeader(data);
        while (data.dataPosition() < end) {
            int header = ParcelSupport.SafeParcelReader.readHeader(data);
            if (ParcelSupport.SafeParcelReader.getFieldId(header) == 2) {
                serviceId = ParcelSupport.SafeParcelReader.readInt(data, header);
            } else {
                ParcelSupport.SafeParcelReader.skipUnknownField(data, header);
            }
        }
        ParcelSupport.SafeParcelReader.finishObjectHeader(data, end);
        return serviceId;
    }
}
