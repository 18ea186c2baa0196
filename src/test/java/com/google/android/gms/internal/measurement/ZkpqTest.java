/*
 * Checks that Zkpq.xdBQ.xdBQ accepts 1 and 2 and rejects the neighbouring values 0 and 3.
 */
package com.google.android.gms.internal.measurement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ZkpqTest {
    @Test
    public void onlyStatesOneAndTwoAreAccepted() {
        assertTrue(Zkpq.xdBQ.xdBQ(1) && Zkpq.xdBQ.xdBQ(2));
        assertFalse(Zkpq.xdBQ.xdBQ(0) || Zkpq.xdBQ.xdBQ(3));
    }
}
