/*
 * Namespace class that can't be instantiated. Its holder keeps the AttributionSource passed in at
 * construction and returns it unchanged.
 */
package gms.client;

import android.content.AttributionSource;

/**
 * Attribution of the calls that a client makes on the app's behalf.
 */
public final class Attribution {
    private Attribution() {
    }

    /**
     * Immutable: the source is fixed once the holder is constructed.
     */
    public static final class AttributionSourceHolder {
        private final AttributionSource attributionSource;

        public AttributionSourceHolder(AttributionSource attributionSource) {
            this.attributionSource = attributionSource;
        }

        public AttributionSource getAttributionSource() {
            return this.attributionSource;
        }
    }
}
