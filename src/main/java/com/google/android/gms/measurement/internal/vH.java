/*
 * Keeps the remote service and the executor; both start null and are set through cVjnZ and rldqL.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.ExecutorService;

/**
 * The client of the remote measurement service: the service it holds and the executor that
 * connects it.
 */
final class vH extends aodie {
    remote.RemoteService service;
    private ExecutorService executor;

    vH(Igycsk serviceContext) {
        super(serviceContext);
    }

    @Override
    protected final boolean uvL() {
        return false;
    }

    /**
     * True once cVjnZ has stored a non-null service; passing null makes it false again.
     */
    boolean QIAmc() {
        return this.service != null;
    }

    void cVjnZ(remote.RemoteService service) {
        this.service = service;
    }

    ExecutorService GxYiNn() {
        return this.executor;
    }

    void rldqL(ExecutorService executor) {
        this.executor = executor;
    }
}
