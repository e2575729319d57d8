/*
 * This test checks that GroupedLruCache, with room for 3 entries, keys entries by both id and
 * group and evicts the least recently used entry. It also checks that clearGroup removes one
 * group's entries and leaves the rest.
 */
package com.brarerix.truffle.core.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GroupedLruCacheTest {

    private static Key key(String id, String group) {
        // The key's third argument is always null here.
        return new Key(id, group, null);
    }

    /** Same id in two groups are two entries; the least recently used goes first; a group is dropped whole. */
    @Test
    public void evictsLeastRecentlyUsedAndClearsOneGroup() {
        GroupedLruCache<String> cache = new GroupedLruCache<>(3);
        cache.put(key("1", "a"), "a1");
        cache.put(key("2", "a"), "a2");
        cache.put(key("1", "b"), "b1");
        assertEquals("a1", cache.get(key("1", "a")));
        // These two reads refresh a1 and b1, which leaves a2 as the least recently used entry.
        assertEquals("b1", cache.get(key("1", "b")));

        // A fourth entry exceeds the capacity of 3, so a2 is the one evicted.
        cache.put(key("3", "b"), "b3");
        assertNull(cache.get(key("2", "a")));

        // Only group "a" is cleared, and both "b" entries are still there afterwards.
        cache.clearGroup("a");
        assertNull(cache.get(key("1", "a")));
        assertEquals("b1", cache.get(key("1", "b")));
        assertEquals("b3", cache.get(key("3", "b")));
    }
}
