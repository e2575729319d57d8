/*
 * These tests cover two stores. FileEncryptedCacheStore writes to a file on its own thread, and a
 * new instance, standing in for a restarted app, reads it back. InMemoryCacheStore keeps the saved
 * instances themselves. Both tests show that clear, delete and retrieveNotNull behave differently
 * in each store.
 */
package com.brarerix.truffle.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * The list field lets the file round trip show that nested values come back and not only
     * strings.
     */
    public static class Prefs {
        String name;
        List<String> tags;

        Prefs(String name, List<String> tags) {
            this.name = name;
            this.tags = tags;
        }
    }

    /** Waits for the file that save writes on its own thread: a new store (a restarted app) reads it. */
    private static Prefs readBackAfterRestart(String key) throws InterruptedException {
        Supplier<Prefs> read = () -> new FileEncryptedCacheStore().retrieve(key, Prefs.class);
        // The loop polls every 10 ms, up to 200 times (about 2 s), and returns null if the file
        // never appears.
        for (int i = 0; i < 200 && read.get() == null; i++) {
            Thread.sleep(10);
        }
        return read.get();
    }

    @Test
    public void fileStoreValueOutlivesRestartAndClearButNotDelete() throws InterruptedException {
        FileEncryptedCacheStore store = new FileEncryptedCacheStore();
        store.save(new Prefs("agent", Arrays.asList("a", "b")), "prefs");

        Prefs restored = readBackAfterRestart("prefs");
        assertEquals("agent", restored.name);
        assertEquals(Arrays.asList("a", "b"), restored.tags);

        // clear here does not drop the saved key, and the next line still reads it back.
        store.clear();
        assertEquals("agent", store.retrieve("prefs", Prefs.class).name);

        // delete removes the key both from this store and from the file that a new instance would
        // read.
        store.delete("prefs");
        assertNull(store.retrieve("prefs", Prefs.class));
        assertNull(new FileEncryptedCacheStore().retrieve("prefs", Prefs.class));
    }

    @Test
    public void fileStoreSavesTheDefaultOfAMissingKey() throws InterruptedException {
        FileEncryptedCacheStore store = new FileEncryptedCacheStore();
        Prefs fallback = new Prefs("default", null);
        // retrieveNotNull returns the same fallback instance and also saves it, so a new store
        // reads "default" back.
        assertSame(fallback, store.retrieveNotNull("missing", Prefs.class, fallback));
        assertEquals("default", readBackAfterRestart("missing").name);
    }

    @Test
    public void inMemoryStoreKeepsInstancesUntilDeleteOrClear() {
        InMemoryCacheStore store = new InMemoryCacheStore();
        Prefs saved = new Prefs("agent", null);
        store.save(saved, "prefs");
        store.save("kept", "other");
        // The in-memory store hands back the very object it saved, so assertSame holds.
        assertSame(saved, store.retrieve("prefs", Prefs.class));
        assertSame(saved, store.retrieveNotNull("prefs", Prefs.class, new Prefs("default", null)));

        store.delete("prefs");
        assertNull(store.retrieve("prefs", Prefs.class));
        assertEquals("kept", store.retrieve("other", String.class));

        Prefs fallback = new Prefs("default", null);
        // A value saved as null counts as missing: the fallback is returned and stored, and a
        // plain retrieve then returns it too.
        store.save(null, "prefs");
        assertSame(fallback, store.retrieveNotNull("prefs", Prefs.class, fallback));
        assertSame(fallback, store.retrieve("prefs", Prefs.class));

        // Unlike the file store, clear here empties every key.
        store.clear();
        assertNull(store.retrieve("prefs", Prefs.class));
        assertNull(store.retrieve("other", String.class));
    }
}
