/*
 * Robolectric tests that put an in-memory stream into FieldStatsCache's private static
 * outputStream by reflection, record events and attributes, then decode the bytes back into fixed
 * 16-byte records. setUp installs a fresh stream before each test and tearDown clears the field
 * again. The tests check a counter event, a login record bracketed by EVENT markers, and an
 * attribute recorded again with an unchanged value.
 */
package com.lanvedor.fieldstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

// Events and attributes logged through FieldStatsCache come out as FieldStatsWriter records on the stats stream.
@RunWith(RobolectricTestRunner.class)
public class FieldStatsRecordingTest {
    private Context context;
    private ByteArrayOutputStream out;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        FieldStatsCache.initialize(context);
        // The stats file names sit in the app's hidden string table (empty here), so the cache can't open its
        // own file: it gets an in-memory stream in place of the opened file.
        out = new ByteArrayOutputStream();
        // The stream is installed after initialize and before any test records anything.
        setStream(out);
    }

    @After
    public void tearDown() throws Exception {
        // Resets the shared static field so it doesn't keep this test's stream after the test
        // ends.
        setStream(null);
    }

    private static void setStream(Object stream) throws Exception {
        // The field is found by name, so renaming outputStream in FieldStatsCache makes these
        // tests fail with NoSuchFieldException; null is the target because the field is static.
        Field field = FieldStatsCache.class.getDeclaredField("outputStream");
        field.setAccessible(true);
        field.set(null, stream);
    }

    // Each record: type byte, 24-bit field code, 32-bit seconds, 64-bit double, all little-endian.
    private List<double[]> records() {
        ByteBuffer buffer = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        List<double[]> list = new ArrayList<double[]>();
        // 1 + 3 + 4 + 8 bytes make 16, so the loop reads only whole records.
        while (buffer.remaining() >= 16) {
            int type = buffer.get();
            // The code is three bytes with the lowest first: 0x34, 0x12, 0x00 give 0x1234.
            int code = (buffer.get() & 0xFF) | (buffer.get() & 0xFF) << 8 | (buffer.get() & 0xFF) << 16;
            // The seconds are read and ignored; no test checks the time.
            buffer.getInt();
            // Type, code and value are all stored as doubles, so one array holds a whole record.
            list.add(new double[]{type, code, buffer.getDouble()});
        }
        // Any leftover bytes mean a partial record, which fails the test.
        assertEquals("only whole records", 0, buffer.remaining());
        return list;
    }

    private static boolean has(List<double[]> records, int type, int code, double value) {
        for (double[] record : records) {
            // Double.compare makes NaN match NaN, which == would not, and otherwise needs the
            // exact value.
            if (record[0] == type && record[1] == code && Double.compare(record[2], value) == 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void counterEventIsWritten() {
        // A counter event with value 1 gives exactly one record, with value 1.0.
        FieldStatsCache.recordEvent(context, FieldStatEvent.STATUS_UPDATE_C, Integer.valueOf(1));
        List<double[]> records = records();
        assertEquals(1, records.size());
        assertTrue(has(records, FieldStatEvent.STATUS_UPDATE_C.getType(), FieldStatEvent.STATUS_UPDATE_C.getCode(), 1.0));
    }

    @Test
    public void loginEventIsWrittenBetweenEventMarkers() {
        LoginEvent event = new LoginEvent();
        event.loginResult = Double.valueOf(LoginResult.OK.getCode());
        event.retryCount = Double.valueOf(3);
        event.loginTime = Double.valueOf(250);
        FieldStatsCache.recordRecord(context, event);

        List<double[]> records = records();
        // The first record sets the EVENT key to the LOGIN event type's code, opening the event.
        double[] first = records.get(0);
        assertEquals(FieldStatsKey.EVENT.getCode(), (int) first[1]);
        assertEquals(FieldStatsEventType.LOGIN.getCode(), (int) first[2]);
        assertTrue(has(records, FieldStatsKey.LOGIN_RESULT.getType(), FieldStatsKey.LOGIN_RESULT.getCode(), LoginResult.OK.getCode()));
        assertTrue(has(records, FieldStatsKey.RETRY_COUNT.getType(), FieldStatsKey.RETRY_COUNT.getCode(), 3.0));
        assertTrue(has(records, FieldStatEvent.LOGIN_T.getType(), FieldStatEvent.LOGIN_T.getCode(), 250.0));
        // The last record is EVENT again, with NaN as its value.
        double[] last = records.get(records.size() - 1);
        assertEquals(FieldStatsKey.EVENT.getCode(), (int) last[1]);
        assertTrue("the event is closed by clearing EVENT", Double.isNaN(last[2]));
    }

    @Test
    public void unchangedAttributeIsWrittenOnce() {
        FieldStatsCache.recordKey(context, FieldStatsKey.NETWORK_IS_WIFI, Boolean.TRUE);
        // The second TRUE equals the stored value and writes nothing; FALSE writes again, so there
        // are two records, with TRUE as 1.0 and FALSE as 0.0.
        FieldStatsCache.recordKey(context, FieldStatsKey.NETWORK_IS_WIFI, Boolean.TRUE);
        FieldStatsCache.recordKey(context, FieldStatsKey.NETWORK_IS_WIFI, Boolean.FALSE);
        List<double[]> records = records();
        assertEquals(2, records.size());
        assertTrue(has(records, FieldStatsKey.NETWORK_IS_WIFI.getType(), FieldStatsKey.NETWORK_IS_WIFI.getCode(), 1.0));
        assertTrue(has(records, FieldStatsKey.NETWORK_IS_WIFI.getType(), FieldStatsKey.NETWORK_IS_WIFI.getCode(), 0.0));
    }
}
