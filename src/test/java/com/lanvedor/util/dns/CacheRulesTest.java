/*
 * Checks, under Robolectric, the contracts that the disk cache and the DNS fallback code rely on.
 * The put and read helpers wrap the cache's edit, write, close and commit steps and its get,
 * stream and close steps, and every cache test goes through them. Each test gets a fresh temporary
 * directory, so no cache state carries over from one test to another.
 */
package com.lanvedor.util.dns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvedor.util.CacheEditor;
import com.lanvedor.util.DiskLruCache;
import com.lanvedor.util.EntrySnapshot;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;

// The rules the image cache and the DNS fallback rest on: DiskLruCache entries survive a reopen and are evicted
// least recently used first; a DNS answer is parsed to its address; a looked-up entry survives serialisation.
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {
    /**
     * The rule hands each test a new directory and deletes it afterwards, so a cache opened in one
     * test never sees another test's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the value into slot 0, the only slot these tests use.
     */
    private static void put(DiskLruCache cache, String key, byte[] value) throws Exception {
        CacheEditor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(value);
        out.close();
        // The stream is closed before the commit, so every written byte has reached the stream's
        // target by the time the edit is committed.
        editor.commit();
    }

    /**
     * Returns null when the cache gives no snapshot for the key, and the tests use that null to
     * show an entry is gone; otherwise slot 0 is copied one byte at a time until read returns -1.
     */
    private static byte[] read(DiskLruCache cache, String key) throws Exception {
        EntrySnapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        InputStream in = snapshot.getStream(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            bytes.write(b);
        }
        snapshot.close();
        return bytes.toByteArray();
    }

    @Test
    public void diskCacheKeepsEntriesAcrossReopen() throws Exception {
        File dir = folder.newFolder();
        // A limit of 1000 is far above the three bytes stored, so eviction cannot interfere with
        // the reopen check.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1000);
        put(cache, "a", new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, read(cache, "a"));
        cache.close();
        assertTrue(cache.isClosed());

        // The second instance opens the same directory, so the value it reads can only come from
        // what the first instance wrote before closing.
        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 1000);
        assertArrayEquals(new byte[]{1, 2, 3}, read(reopened, "a"));
        assertTrue(reopened.remove("a"));
        assertNull(read(reopened, "a"));
        reopened.close();
    }

    @Test
    public void diskCacheEvictsLeastRecentlyUsed() throws Exception {
        // Three 4-byte values against a limit of 10: "old" and "used" total 8 and fit, and adding
        // "new" makes 12, so one entry has to go to get back to 8.
        DiskLruCache cache = DiskLruCache.open(folder.newFolder(), 1, 1, 10);
        put(cache, "old", new byte[4]);
        put(cache, "used", new byte[4]);
        // Reading "old" moves it ahead of "used" in access order, so "used" becomes least recently
        // used even though it was written later.
        assertNotNull(read(cache, "old"));
        put(cache, "new", new byte[4]);
        cache.flush();
        // The access order is now used, old, new, so "used" is the entry evicted.
        assertNull("least recently used entry goes first", read(cache, "used"));
        assertNotNull(read(cache, "old"));
        assertNotNull(read(cache, "new"));
        cache.close();
    }

    @Test
    public void dnsAnswerGivesTheAddress() {
        byte[] response = {
                0x12, 0x34, (byte) 0x81, (byte) 0x80, 0, 1, 0, 1, 0, 0, 0, 0,
                3, 'w', 'w', 'w', 7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 3, 'o', 'r', 'g', 0, 0, 1, 0, 1,
                (byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 0x0E, 0x10, 0, 4, 10, 0, 0, 7};
        DnsMessage message = DnsMessage.parse(response);
        assertEquals(0x1234, message.getHeader().getId());
        assertTrue(message.getHeader().isResponse());
        assertFalse(message.getHeader().isTruncated());
        assertEquals(0, message.getHeader().getResponseCode());
        assertEquals(1, message.getRecords().length);
        DnsRecord2 answer = message.getRecords()[0];
        assertEquals(1, answer.getType());
        // The TTL is compared in seconds: 3600 is one hour.
        assertEquals(3600, answer.getTtl());
        assertArrayEquals(new byte[]{10, 0, 0, 7}, answer.getRdata());
        // The record holds its name in raw form, and readName turns it into the dotted name by
        // resolving it against the whole parsed message.
        assertEquals("www.example.org", message.readName(answer.getName()));
    }

    @Test
    public void dnsCacheEntrySurvivesSerialisation() throws Exception {
        InetAddress address = InetAddress.getByAddress(new byte[]{10, 0, 0, 7});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // Expiry is an absolute time in epoch milliseconds: now + 60000 is a minute ahead, and now
        // - 1 has already passed when it is written.
        out.writeObject(new DnsCacheEntrySerializable(Long.valueOf(System.currentTimeMillis() + 60000L), address));
        out.writeObject(new DnsCacheEntrySerializable(Long.valueOf(System.currentTimeMillis() - 1L), address));
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        DnsCacheEntrySerializable fresh = (DnsCacheEntrySerializable) in.readObject();
        DnsCacheEntrySerializable stale = (DnsCacheEntrySerializable) in.readObject();
        assertEquals(address, fresh.getInetAddress());
        // The fresh entry is checked well within its minute, so this assertion stays false unless
        // the test stalls for more than 60 seconds.
        assertFalse(fresh.isExpired());
        assertTrue(stale.isExpired());
    }
}
