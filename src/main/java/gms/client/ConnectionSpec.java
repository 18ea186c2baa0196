/*
 * Immutable value holding the package, name and lookup flag a client binds with, each returned by
 * its getter.
 */
package gms.client;

/**
 * What a client binds to: the action name, the package that serves it, and whether it binds with
 * dynamic lookup.
 */
final class ConnectionSpec {
    private final String packageName;
    private final String name;
    private final boolean usesLookup;

    // The third argument and the bind flags are not kept: nothing reads them back.
    ConnectionSpec(String packageName, String name, boolean appService, int flags, boolean usesLookup) {
        // Nothing here checks for null, so a null package or name is kept as given.
        this.packageName = packageName;
        this.name = name;
        this.usesLookup = usesLookup;
    }

    String getName() {
        return this.name;
    }

    String getPackageName() {
        return this.packageName;
    }

    boolean usesLookup() {
        return this.usesLookup;
    }
}
