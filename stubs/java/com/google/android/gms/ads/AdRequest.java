/*
 * Stand-in for the Google Mobile Ads SDK's ad request: each built request gets its own sequence
 * number, which the query info stand-in folds into the query it computes.
 */
package com.google.android.gms.ads;

import java.util.concurrent.atomic.AtomicInteger;

public class AdRequest {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int id;

    private AdRequest(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "request-" + id;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(nextId.getAndIncrement());
        }
    }
}
