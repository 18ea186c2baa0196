/*
 * Runs one full connection and prints the outcome. A ServiceHost installs the service package at
 * version 2000, serves a Binder with two features under id 42 and answers the bind action.
 * FilesClient then connects, the main looper is drained, and the results are printed before the
 * client disconnects.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import gms.client.ServiceClient;
import gms.client.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Connects a small client to the stand-in service app and prints what it got. Run it with
 * mvn -q test -Dtest=ConnectExample
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectExample {
    static final class FilesClient extends ServiceClient {
        FilesClient(Context context, ConnectionCallbacks callbacks) {
            // Service id 42 must match the id passed to serve below. Otherwise the broker answers
            // UNKNOWN_SERVICE and the listener prints "failed: 3".
            super(context, Looper.getMainLooper(), 42, callbacks, result -> System.out.println("failed: " + result.getErrorCode()), "example");
        }

        @Override
        public int getMinApkVersion() {
            // This is below the installed 2000, so the version check passes. The client tests show
            // an installed version below the minimum failing with code 2.
            return 1000;
        }

        @Override
        protected String getDescriptor() {
            // Used as the bind action, so it must equal the action given to answer below.
            return "example.files.START";
        }

        @Override
        protected String getServiceClassName() {
            return "example.FilesService";
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            // asBinder is IInterface's only method, so the lambda wraps the raw binder, and the
            // identity check below prints true.
            return () -> binder;
        }
    }

    @Test
    public void connect() {
        Binder filesService = new Binder();
        // Feature versions 1 and 3 come back through the broker's ConnectedInfo and are printed in
        // the loop below.
        new ServiceHost().install("com.google.android.gms", 2000)
                .serve(42, filesService, new Feature("files_list", 1), new Feature("files_upload", 3))
                .answer("example.files.START", "com.google.android.gms");
        FilesClient client = new FilesClient(RuntimeEnvironment.getApplication(), new ServiceClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle hint) {
                System.out.println("onConnected");
            }

            @Override
            public void onConnectionSuspended(int cause) {
                System.out.println("onConnectionSuspended: " + cause);
            }
        });
        client.checkAvailabilityAndConnect();
        // The connection completes through work queued on the main looper. idle runs that work
        // before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("connected: " + client.isConnected());
        System.out.println("service interface wraps the files service: " + (client.getServiceInterface().asBinder() == filesService));
        for (Feature feature : client.getServiceFeatures()) {
            System.out.println("feature: " + feature.getName() + " version " + feature.getVersion());
        }
        // After disconnect, isConnected prints false.
        client.disconnect();
        System.out.println("after disconnect, connected: " + client.isConnected());
    }
}
