/*
 * This test checks the id-based handoff that screens use to pass objects to one another. It covers
 * four points: every setObject returns a distinct id, getObject hands an object out once,
 * removeObject drops a single id, and removeAllObjects drops only the ids it is given.
 */
package com.brarerix.truffle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SharedMemoryTest {

    /** Objects handed between screens by id: each gets its own id, a read takes it out, removes drop it. */
    @Test
    public void handlesAreUniqueReadOnceAndRemovable() {
        SharedMemory memory = Truffle.getSharedMemory();
        Object first = new Object();
        Object second = new Object();
        Integer firstId = memory.setObject(first);
        Integer secondId = memory.setObject(second);
        assertNotEquals(firstId, secondId);

        assertSame(first, memory.getObject(firstId));
        // The first read took the object out, so a second read of the same id returns null.
        assertNull(memory.getObject(firstId));
        assertSame(second, memory.getObject(secondId));

        Integer removedId = memory.setObject("removed");
        memory.removeObject(removedId);
        assertNull(memory.getObject(removedId));

        Integer a = memory.setObject("a");
        Integer b = memory.setObject("b");
        Integer kept = memory.setObject("kept");
        // Only a and b are listed, so the entry under kept survives and reads back as "kept".
        memory.removeAllObjects(Arrays.asList(a, b));
        assertNull(memory.getObject(a));
        assertNull(memory.getObject(b));
        assertEquals("kept", memory.getObject(kept));
    }
}
