/*
 * Holds the action, package and bind flags of one bind, and builds the Intent for it.
 */
package gms.client;

import android.content.Intent;

/**
 * One bind: an Intent with action name in packageName, bound with flags.
 */
final class ServiceRequest {
    final String name;
    final String packageName;
    final int flags;

    ServiceRequest(String name, String packageName, int flags, boolean usesLookup) {
        this.name = name;
        this.packageName = packageName;
        this.flags = flags;
    }

    Intent toIntent() {
        // setPackage limits matching to packageName, so only that package's service for the action
        // can answer.
        return new Intent(this.name).setPackage(this.packageName);
    }
}
