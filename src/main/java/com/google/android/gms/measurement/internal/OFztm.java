/*
 * Subclass of aodie whose static nVbxTq always throws SecurityException and whose uvL always
 * returns false.
 */
package com.google.android.gms.measurement.internal;

final class OFztm extends aodie {
    public OFztm(Igycsk serviceContext) {
        super(serviceContext);
    }

    static final String nVbxTq(String first, String second) {
        throw new SecurityException("This implementation should not be used.");
    }

    @Override
    protected final boolean uvL() {
        return false;
    }
}
