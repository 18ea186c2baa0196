/*
 * Binds to a remote service and runs a state machine: 1 unbound, 2 and 3 connecting, 4 connected,
 * while 5 makes getServiceInterface throw DeadObjectException. connect enters state 2, which
 * creates a ClientServiceConnection tagged with connectionCounter and asks the supervisor to bind;
 * bind callbacks and failures return as handler messages tagged with a counter value. Once the
 * broker is set, getRemoteService builds a GetServiceRequest from the subclass hooks and sends it.
 * stateLock guards state, service and binding; serviceBrokerLock guards the broker; disconnect
 * bumps the counter, cancels pending tasks, drops the broker and unbinds.
 */
package gms.client;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.AttributionSource;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ServiceClient {
    /**
     * One shared zero-length array, returned by getRequiredFeatures by default and always used as
     * the request's optional features.
     */
    private static final Feature[] emptyFeatures = new Feature[0];
    public static final String[] serviceTypes = {"service_esmobile", "service_googleme"};
    /**
     * Read only on SDK 31 and later, where its attribution tag takes precedence over
     * attributionTag.
     */
    private volatile Attribution.AttributionSourceHolder attributionSource;
    private volatile String attributionTag;
    private final GoogleApiAvailabilityLight availability;
    private final Context context;
    final Handler handler;
    private final Looper looper;
    private final int clientType;
    /**
     * Written only by setServiceState under stateLock; non-null exactly when the state is 4.
     */
    private IInterface service;
    /**
     * The callback object of the current binding; replaced on every bind and cleared by state 1
     * after unbinding.
     */
    private ClientServiceConnection serviceConnection;
    /**
     * Guarded by serviceBrokerLock; set by ClientServiceConnection on connect and cleared on
     * disconnect or on service disconnect.
     */
    private ServiceBroker serviceBroker;
    private final ConnectionSupervisor supervisor;
    protected ConnectionProgressCallbacks progressCallbacks;

    public interface ConnectionFailedHandler {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    /**
     * Default progress callbacks used by checkAvailabilityAndConnect: success goes straight to a
     * remote service request with getScopes, and a failure reaches the failure listener only if
     * one was given.
     */
    public class ConnectionResultHandler implements ConnectionProgressCallbacks {
        public ConnectionResultHandler() {
            Objects.requireNonNull(ServiceClient.this);
        }

        @Override
        public final void onConnectionComplete(ConnectionResult connectionResult) {
            if (connectionResult.isSuccess()) {
                // A null holder means no callback binder is attached to the request, even when
                // usesAccount is true.
                ServiceClient.this.getRemoteService(null, ServiceClient.this.getScopes());
            } else if (ServiceClient.this.getConnectionFailedListener() != null) {
                ServiceClient.this.getConnectionFailedListener().onConnectionFailed(connectionResult);
            }
        }
    }

    public interface ConnectionCallbacks {
        void onConnectionSuspended(int cause);
        void onConnected(Bundle bundle);
    }

    public interface ConnectionProgressCallbacks {
        void onConnectionComplete(ConnectionResult connectionResult);
    }

    public interface Callback {
        void run();
    }

    private final Object stateLock = new Object();
    /**
     * Starts at 1, the state in which setServiceState unbinds rather than binds.
     */
    private int connectionState = 1;
    private ConnectionResult connectionResult = null;
    /**
     * Set when a service error arrives while in state 3; from then on isClassPresent returns
     * false.
     */
    private boolean connectionFailed = false;
    /**
     * Readers copy it to a local once, so a concurrent setConnectedInfo cannot swap it between the
     * null check and the read.
     */
    private volatile ConnectedInfo connectedInfo = null;
    /**
     * Generation number, incremented by disconnect and by a rebind over a live connection;
     * connections, broker callbacks and posted messages take its value when made. Example: a
     * connection made at 3 still says 3 after disconnect moves the counter to 4.
     */
    protected AtomicInteger connectionCounter = new AtomicInteger(0);
    private final Object serviceBrokerLock = new Object();
    /**
     * Guarded by its own monitor, which disconnect holds while cancelling and clearing.
     */
    private final ArrayList<PendingTask> pendingTasks = new ArrayList<>();
    private long lastConnectedTime = 0;
    private long lastErrorTime = 0;
    private int statusCode = 0;
    private long lastFailedConnectTime = 0;
    /**
     * Name, package and lookup flag of the last bind; unbinding reuses them so the unbind matches
     * the bind.
     */
    ConnectionSpec connectionSpec;
    private int errorCode = 0;
    private final String callerTag;
    private final ConnectionCallbacks connectionListener;
    private final ConnectionFailedHandler connectionFailedListener;
    private volatile String accountName = null;

    private final void setServiceState(int state, IInterface serviceInterface) {
        // Only the connected state (4) carries a service interface.
        Preconditions.checkState((state == 4) == (serviceInterface != null));
        // Holding stateLock across the state change and the bind or unbind keeps
        // setStateIfExpected's check and change atomic, since it calls in here while already
        // holding this monitor.
        synchronized (this.stateLock) {
            this.connectionState = state;
            this.service = serviceInterface;
            if (state == 1) {
                if (this.serviceConnection != null) {
                    // Unbinds with the same name, package, flag value, caller tag and lookup
                    // setting as the bind, then drops the connection so a new one is made next
                    // time.
                    this.supervisor.unbindService(Preconditions.checkNotNull(this.connectionSpec.getName()), this.connectionSpec.getPackageName(), 4225, this.serviceConnection, getCallerTag(), this.connectionSpec.usesLookup());
                    this.serviceConnection = null;
                }
            } else if (state == 2 || state == 3) {
                if (this.serviceConnection != null && this.connectionSpec != null) {
                    Log.e("GmsClient", "Calling connect() while still connected, missing disconnect() for " + this.connectionSpec.getName() + " on " + this.connectionSpec.getPackageName());
                    // The stale binding is released and the counter bumped first, so the new
                    // connection gets a fresh generation: counter 5 becomes 6 and the new
                    // connection is tagged 6.
                    this.supervisor.unbindService(Preconditions.checkNotNull(this.connectionSpec.getName()), this.connectionSpec.getPackageName(), 4225, this.serviceConnection, getCallerTag(), this.connectionSpec.usesLookup());
                    this.connectionCounter.incrementAndGet();
                }
                this.serviceConnection = new ClientServiceConnection(this, this.connectionCounter.get());
                // connectionState already equals state here. Only state 3 with a service action binds
                // by that action inside the app's own package, with lookup on. Every other case
                // binds the descriptor in the default service package, with lookup set by
                // isLookupSupported.
                this.connectionSpec = (this.connectionState != 3 || getServiceAction() == null) ? new ConnectionSpec(getDefaultServicePackage(), getDescriptor(), false, 4225, isLookupSupported()) : new ConnectionSpec(getContext().getPackageName(), getServiceAction(), true, 4225, false);
                // A spec that reports usesLookup while getMinApkVersion is below 17895000 fails
                // here, before any bind is tried.
                if (this.connectionSpec.usesLookup() && getMinApkVersion() < 17895000) {
                    throw new IllegalStateException("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: " + this.connectionSpec.getName());
                }
                // Binding runs under stateLock; the returned result decides whether a failure is
                // posted, and success arrives later through the connection's callbacks.
                ConnectionResult bindResult = this.supervisor.bindService(new ServiceRequest(Preconditions.checkNotNull(this.connectionSpec.getName()), this.connectionSpec.getPackageName(), 4225, this.connectionSpec.usesLookup()), this.serviceConnection, getCallerTag(), getExecutor());
                if (!bindResult.isSuccess()) {
                    Log.w("GmsClient", "unable to connect to service: " + this.connectionSpec.getName() + " on " + this.connectionSpec.getPackageName());
                    Bundle bundle = null;
                    if (bindResult.getResolution() != null) {
                        bundle = new Bundle();
                        bundle.putParcelable("pendingIntent", bindResult.getResolution());
                    }
                    // An error code of -1 is posted as 16, the resolution intent, if any, travels
                    // in the bundle under pendingIntent, and the counter value matches the new
                    // connection's generation.
                    sendFailureMessage(bindResult.getErrorCode() == -1 ? 16 : bindResult.getErrorCode(), bundle, this.connectionCounter.get());
                }
            } else if (state == 4) {
                // The service interface reaches onServiceBound only on entering state 4; the base
                // version just records the time.
                Preconditions.checkNotNull(serviceInterface);
                onServiceBound(serviceInterface);
            }
        }
    }

    protected boolean requiresAccount() {
        return false;
    }

    /**
     * When true, getRemoteService sends getAccount, or a placeholder when that is null, plus the
     * callback binder if one is given.
     */
    public boolean usesAccount() {
        return false;
    }

    /**
     * Checked only when usesAccount is false; getAccount is then sent as is, null included.
     */
    public boolean usesDefaultAccount() {
        return false;
    }

    /**
     * When true, the request is marked secure and setConnectedInfo registers the connection's
     * binder with ConnectionTracker.
     */
    public boolean requiresSecureChannel() {
        return false;
    }

    public Account getAccount() {
        return null;
    }

    protected Executor getExecutor() {
        return null;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Bound inside the default service package in every case except a state 3 bind with a service
     * action.
     */
    protected abstract String getDescriptor();

    /**
     * isClassPresent loads this name with Class.forName, which also initializes the class.
     */
    protected abstract String getServiceClassName();

    /**
     * For binding, a non-null action matters only in state 3, where it switches the bind to the
     * app's own package.
     */
    protected String getServiceAction() {
        return null;
    }

    protected String getDefaultServicePackage() {
        return "com.google.android.gms";
    }

    protected Bundle getExtraArgs() {
        return new Bundle();
    }

    public Bundle getConnectionHint() {
        return null;
    }

    protected Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    /**
     * Only context, looper, supervisor and availability are checked here; the two listeners and
     * callerTag may be null through this constructor.
     */
    protected ServiceClient(Context context, Looper looper, ConnectionSupervisor supervisor, GoogleApiAvailabilityLight availability, int clientType, ConnectionCallbacks connectionCallbacks, ConnectionFailedHandler connectionFailedHandler, String callerTag) {
        Preconditions.checkNotNull(context, "Context must not be null");
        this.context = context;
        Preconditions.checkNotNull(looper, "Looper must not be null");
        this.looper = looper;
        Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.supervisor = supervisor;
        Preconditions.checkNotNull(availability, "API availability must not be null");
        this.availability = availability;
        // Handler messages run on the given looper's thread, whichever thread posted them.
        this.handler = new ClientHandler(this, looper);
        this.clientType = clientType;
        this.connectionListener = connectionCallbacks;
        this.connectionFailedListener = connectionFailedHandler;
        this.callerTag = callerTag;
    }

    protected ServiceClient(Context context, Looper looper, int clientType, ConnectionCallbacks connectionCallbacks, ConnectionFailedHandler connectionFailedHandler, String callerTag) {
        // This form requires both listeners and uses the shared supervisor and availability
        // instances.
        this(context, looper, ConnectionSupervisor.getInstance(context), GoogleApiAvailabilityLight.getInstance(), clientType, Preconditions.checkNotNull(connectionCallbacks), Preconditions.checkNotNull(connectionFailedHandler), callerTag);
    }

    public String getServicePackageName() {
        // Throws unless connected with a spec, so it never reports the package of a binding still
        // in progress.
        if (isConnected() && this.connectionSpec != null) {
            return this.connectionSpec.getPackageName();
        }
        throw new RuntimeException("Failed to connect when checking package");
    }

    public abstract int getMinApkVersion();

    public Feature[] getRequiredFeatures() {
        return emptyFeatures;
    }

    public void setAttributionSource(Attribution.AttributionSourceHolder attributionSourceHolder) {
        this.attributionSource = attributionSourceHolder;
    }

    public void connect(ConnectionProgressCallbacks connectionProgressCallbacks) {
        this.progressCallbacks = Preconditions.checkNotNull(connectionProgressCallbacks, "Connection progress callbacks cannot be null.");
        // The callbacks are stored before the bind starts; a bind failure is posted to the handler
        // rather than thrown.
        setServiceState(2, null);
    }

    public void disconnect() {
        // Bumping the counter first makes every message already tagged with the old value older
        // than the counter before anything is torn down.
        this.connectionCounter.incrementAndGet();
        synchronized (this.pendingTasks) {
            int size = this.pendingTasks.size();
            // Each pending task is cancelled before the list is emptied, all while the list's
            // monitor is held.
            for (int i = 0; i < size; i++) {
                this.pendingTasks.get(i).cancel();
            }
            this.pendingTasks.clear();
        }
        synchronized (this.serviceBrokerLock) {
            this.serviceBroker = null;
        }
        setServiceState(1, null);
    }

    public boolean isConnected() {
        synchronized (this.stateLock) {
            return this.connectionState == 4;
        }
    }

    public boolean isConnecting() {
        synchronized (this.stateLock) {
            return this.connectionState == 2 || this.connectionState == 3;
        }
    }

    public ServiceConnectionInfo getConnectionInfo() {
        ConnectedInfo connectedInfo = this.connectedInfo;
        if (connectedInfo == null) {
            return null;
        }
        return connectedInfo.connectionInfo;
    }

    protected final String getCallerTag() {
        // Falls back to the context's class name when no tag was given; bind and unbind both use
        // this value, so they match.
        return this.callerTag == null ? this.context.getClass().getName() : this.callerTag;
    }

    protected final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    protected void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        this.lastErrorTime = System.currentTimeMillis();
    }

    /**
     * State 5 throws DeadObjectException; any other state but 4 throws IllegalStateException from
     * checkConnected, which takes stateLock again reentrantly.
     */
    public final IInterface getServiceInterface() {
        try {
            synchronized (this.stateLock) {
                if (this.connectionState == 5) {
                    throw new DeadObjectException();
                }
                checkConnected();
                return Preconditions.checkNotNull(this.service, "Client is connected but service is null");
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Lets a checked exception such as DeadObjectException pass without a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Message 7 carries the generation in arg1, and the notifier carries the code with an optional
     * bundle.
     */
    protected final void sendFailureMessage(int code, Bundle bundle, int generation) {
        this.handler.sendMessage(this.handler.obtainMessage(7, generation, -1, new ErrorNotifier(this, code, bundle)));
    }

    final boolean isClassPresent() {
        // False after a service error in state 3, or when the class name or the action is empty;
        // otherwise true only if the class loads.
        if (this.connectionFailed || TextUtils.isEmpty(getServiceClassName()) || TextUtils.isEmpty(getServiceAction())) {
            return false;
        }
        try {
            Class.forName(getServiceClassName());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    final void setServiceBroker(ServiceBroker serviceBroker) {
        this.serviceBroker = serviceBroker;
    }

    final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    final void setConnectionResult(ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

    public boolean hasConnectedInfo() {
        return this.connectedInfo != null;
    }

    public final Feature[] getServiceFeatures() {
        ConnectedInfo connectedInfo = this.connectedInfo;
        if (connectedInfo == null) {
            return null;
        }
        return connectedInfo.features;
    }

    /**
     * With requiresSecureChannel true the argument must be non-null, since its connectionInfo is
     * read; a null connectionInfo registers a null binder.
     */
    final void setConnectedInfo(ConnectedInfo connectedInfo) {
        this.connectedInfo = connectedInfo;
        if (requiresSecureChannel()) {
            ServiceConnectionInfo serviceConnectionInfo = connectedInfo.connectionInfo;
            ConnectionTracker.getInstance().registerForConnection(serviceConnectionInfo == null ? null : serviceConnectionInfo.getBinder());
        }
    }

    /**
     * serviceInterface is not passed on and null is used instead, so state must not be 4 or the
     * state check in setServiceState fails.
     */
    final void resetState(int state, IInterface serviceInterface) {
        setServiceState(state, null);
    }

    protected void onServiceBound(IInterface serviceInterface) {
        this.lastConnectedTime = System.currentTimeMillis();
    }

    protected void recordFailure(ConnectionResult connectionResult) {
        this.errorCode = connectionResult.getErrorCode();
        this.lastFailedConnectTime = System.currentTimeMillis();
    }

    /**
     * The state is read under stateLock and then released, so it may change before the message is
     * handled. State 3 also sets connectionFailed and posts message 5; any other state posts
     * message 4, both with the current counter in arg1 and 16 in arg2.
     */
    final void handleServiceError(int code) {
        int state;
        int what;
        synchronized (this.stateLock) {
            state = this.connectionState;
        }
        if (state == 3) {
            this.connectionFailed = true;
            what = 5;
        } else {
            what = 4;
        }
        this.handler.sendMessage(this.handler.obtainMessage(what, this.connectionCounter.get(), 16));
    }

    public boolean canRetry() {
        return true;
    }

    public void checkAvailabilityAndConnect() {
        // Any non-zero code skips binding: state 1 releases a leftover connection and message 3
        // carries that code, with a fresh ConnectionResultHandler as the progress callbacks.
        int availabilityCode = this.availability.isGooglePlayServicesAvailable(this.context, getMinApkVersion());
        if (availabilityCode != 0) {
            setServiceState(1, null);
            reportResolutionError(new ConnectionResultHandler(), availabilityCode, null);
        } else {
            connect(new ConnectionResultHandler());
        }
    }

    final boolean hasConnectionFailed() {
        return this.connectionFailed;
    }

    protected boolean isLookupSupported() {
        return getMinApkVersion() >= 211700000;
    }

    protected abstract IInterface createServiceInterface(IBinder binder);

    final Object getServiceBrokerLock() {
        return this.serviceBrokerLock;
    }

    final ConnectionFailedHandler getConnectionFailedListener() {
        return this.connectionFailedListener;
    }

    final ConnectionCallbacks getConnectionListener() {
        return this.connectionListener;
    }

    /**
     * Compare-and-set on the state: it moves to the new state only when the current state is the
     * expected one, with both the check and the change made under stateLock.
     */
    final boolean setStateIfExpected(int expectedState, int newState, IInterface serviceInterface) {
        synchronized (this.stateLock) {
            if (this.connectionState != expectedState) {
                return false;
            }
            setServiceState(newState, serviceInterface);
            return true;
        }
    }

    public void runCallback(Callback callback) {
        callback.run();
    }

    public void setAttributionTag(String attributionTag) {
        this.attributionTag = attributionTag;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        // Changing the name also disconnects: the counter is bumped, pending tasks cancelled and
        // the service unbound.
        disconnect();
    }

    public int getClientType() {
        return this.clientType;
    }

    final ArrayList<PendingTask> getPendingTasks() {
        return this.pendingTasks;
    }

    /**
     * Replaces progressCallbacks before posting message 3, which carries the current counter and
     * the code.
     */
    protected void reportResolutionError(ConnectionProgressCallbacks connectionProgressCallbacks, int code, PendingIntent pendingIntent) {
        this.progressCallbacks = Preconditions.checkNotNull(connectionProgressCallbacks, "Connection progress callbacks cannot be null.");
        this.handler.sendMessage(this.handler.obtainMessage(3, this.connectionCounter.get(), code, pendingIntent));
    }

    protected void sendConnectedMessage(int status, IBinder binder, Bundle bundle, int generation) {
        // Message 1 carries the given generation in arg1 and a notifier with the status, binder
        // and bundle.
        this.handler.sendMessage(this.handler.obtainMessage(1, generation, -1, new ConnectedNotifier(this, status, binder, bundle)));
    }

    public void sendSuspendedMessage(int cause) {
        // Message 6 carries the current counter and the cause; ClientServiceConnection posts the
        // same shape with its own generation and cause 1.
        this.handler.sendMessage(this.handler.obtainMessage(6, this.connectionCounter.get(), cause));
    }

    public void getRemoteService(BinderHolder binderHolder, Set<Scope> scopes) {
        Bundle extraArgs = getExtraArgs();
        String tag;
        // Below SDK 31 the plain attribution tag is used; from 31 on, the attribution source's tag
        // wins when both the source and its tag are non-null.
        if (Build.VERSION.SDK_INT < 31) {
            tag = this.attributionTag;
        } else if (this.attributionSource == null) {
            tag = this.attributionTag;
        } else {
            AttributionSource source = this.attributionSource.getAttributionSource();
            tag = source == null ? this.attributionTag : source.getAttributionTag() == null ? this.attributionTag : source.getAttributionTag();
        }
        // Built with defaults first; package name, extra args, scopes, account, features and the
        // secure flag are then set field by field.
        GetServiceRequest getServiceRequest = new GetServiceRequest(6, this.clientType, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE, null, null, GetServiceRequest.DEFAULT_SCOPES, new Bundle(), null, GetServiceRequest.DEFAULT_FEATURES, GetServiceRequest.DEFAULT_FEATURES, true, 0, false, tag);
        getServiceRequest.packageName = this.context.getPackageName();
        getServiceRequest.extraArgs = extraArgs;
        if (scopes != null) {
            // Null scopes keep the default scopes; an empty set replaces them with an empty array.
            getServiceRequest.scopes = scopes.toArray(new Scope[0]);
        }
        if (usesAccount()) {
            Account account = getAccount();
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            getServiceRequest.account = account;
            if (binderHolder != null) {
                getServiceRequest.callbackBinder = binderHolder.asBinder();
            }
        } else if (usesDefaultAccount()) {
            getServiceRequest.account = getAccount();
        }
        getServiceRequest.optionalFeatures = emptyFeatures;
        getServiceRequest.requiredFeatures = getRequiredFeatures();
        if (requiresSecureChannel()) {
            getServiceRequest.secureChannel = true;
        }
        try {
            // The broker call runs under serviceBrokerLock, so disconnect cannot clear the broker
            // mid-call; a null broker only logs and sends nothing.
            synchronized (this.serviceBrokerLock) {
                if (this.serviceBroker != null) {
                    this.serviceBroker.getService(new ServiceBrokerCallback(this, this.connectionCounter.get()), getServiceRequest);
                } else {
                    Log.w("GmsClient", "mServiceBroker is null, client disconnected");
                }
            }
        } catch (DeadObjectException e) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            sendSuspendedMessage(3);
        } catch (SecurityException e) {
            throw e;
        } catch (RemoteException | RuntimeException e) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            // Other failures post a connected message with status 8, no binder and the current
            // counter.
            sendConnectedMessage(8, null, null, this.connectionCounter.get());
        }
    }
}
