/*
 * Exercises the component utility classes under Robolectric, with each test pinning one helper's
 * behaviour. It checks CPU and memory figures against the runtime, and row counts from an
 * in-memory SQLite table and from a registered content provider. It also checks date formatting in
 * UTC, number parsing with fallbacks, exit statuses of shell commands run in parallel, and fixed
 * CRC64, MD5 and SHA-1 values. The only shared state is the Robolectric application context, and
 * the date test changes the default time zone and restores it.
 */
package com.tencent.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.tencent.component.utils.security.CRC64;
import com.tencent.component.utils.security.Digest;
import com.tencent.component.utils.security.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class ComponentUtilsTest {

    /**
     * The Robolectric application, used as the context for MemoryUtils and for content-provider
     * queries.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cpuUtilsReadsTheCoresOfThisMachine() {
        // The core count must match the JVM's count of available processors, and the frequency
        // range must not be inverted.
        assertEquals(Runtime.getRuntime().availableProcessors(), CpuUtils.getNumCores());
        assertTrue(CpuUtils.getMaxFrequency() >= CpuUtils.getMinFrequency());
    }

    @Test
    public void memoryUtilsReportsUsedMemoryAndDumpsStats() {
        long max = MemoryUtils.getSystemMaxMemory(context);
        // Total here means memory in use, so it must equal max minus free; for example, max 2000
        // and free 500 give 1500.
        assertEquals(max - MemoryUtils.getSystemFreeMemory(context), MemoryUtils.getSystemTotalMemory(context));
        String dump = MemoryUtils.dumpMemoryStats(context);
        assertTrue(dump, dump.startsWith("totalMemory: "));
        assertTrue(dump, dump.contains("systemMaxMemory: "));
    }

    @Test
    public void databaseUtilsCountsRowsOfATableAndOfAProvider() {
        // A null path opens an in-memory database, so no file is left behind.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table t (a integer)");
        for (int i = 0; i < 5; i++) {
            db.execSQL("insert into t values (?)", new Object[]{i});
        }
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "t", null));
        // Rows 0 to 4 were inserted, so a > 2 matches only 3 and 4, giving 2.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "t", "a > ?", new String[]{"2"}));
        db.close();

        Robolectric.setupContentProvider(RowsProvider.class, "rows");
        // The provider returns the same three rows for any URI path, so the count is 3.
        assertEquals(3, DatabaseUtils.queryNumEntries(context, Uri.parse("content://rows/x"), null, null));
        // the provider fails on this selection: counted as 0
        assertEquals(0, DatabaseUtils.queryNumEntries(context, Uri.parse("content://rows/x"), null, "fail"));
    }

    /**
     * A minimal provider for the count test in which only query matters; the type and write
     * methods return null or 0.
     */
    public static class RowsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if ("fail".equals(selection)) {
                throw new IllegalArgumentException(selection);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"a"});
            cursor.addRow(new Object[]{1});
            cursor.addRow(new Object[]{2});
            cursor.addRow(new Object[]{3});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void dateUtilsFormatsWithThePattern() {
        TimeZone zone = TimeZone.getDefault();
        // Formatting depends on the default zone, so it is fixed to UTC here and restored in
        // finally to leave other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 86400000 ms is exactly one day after the epoch, which is midnight on 2 January 1970
            // in UTC.
            assertEquals("1970-01-02 00:00", DateUtils.getDate("yyyy-MM-dd HH:mm", 86400000L));
            // Without a pattern the output adds seconds and milliseconds, so 1500 ms prints as
            // 00:00:01.500.
            assertEquals("1970-01-01 00:00:01.500", DateUtils.getDate(1500L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void primitiveUtilsFallsBackOnlyForEmptyOrBadText() {
        // Trailing letters make the whole text invalid, so the default 7 is returned rather than
        // the prefix 12.
        assertEquals(7, PrimitiveUtils.parseInt("12a", 7));
        // 2147483648 is one more than Integer.MAX_VALUE, so overflow also falls back to the
        // default.
        assertEquals(7, PrimitiveUtils.parseInt("2147483648", 7));
        assertEquals(-3L, PrimitiveUtils.parseLong("-3", 7L));
        assertEquals(1.5f, PrimitiveUtils.parseFloat("x", 1.5f), 0f);
        assertEquals(2.25, PrimitiveUtils.parseDouble("2.25", 0), 0);
        // null gives the default true, but yes is not treated as bad text: it parses as false
        // instead of falling back.
        assertTrue(PrimitiveUtils.parseBool(null, true));
        assertFalse(PrimitiveUtils.parseBool("yes", true));
    }

    @Test
    public void rootUtilsReportsTheCommandsExitStatus() throws Exception {
        // commands started together end before "exit" is written to some of them; all of them ran
        File dir = Files.createTempDirectory("root").toFile();
        List<Callable<Boolean>> commands = new ArrayList<>();
        // Four commands per processor run more commands at once than there are cores; for example,
        // 8 cores give 32 commands.
        for (int i = 0; i < 4 * Runtime.getRuntime().availableProcessors(); i++) {
            String command = "echo made > " + new File(dir, "made" + i);
            commands.add(() -> RootUtils.execAndExit(command));
        }
        // One thread per command starts them all together, and invokeAll returns only when every
        // command has finished.
        ExecutorService pool = Executors.newFixedThreadPool(commands.size());
        for (Future<Boolean> ran : pool.invokeAll(commands)) {
            assertTrue(ran.get());
        }
        pool.shutdown();
        // Only the first file's content is read back, while the true results cover the other
        // commands.
        assertEquals("made\n", new String(Files.readAllBytes(new File(dir, "made0").toPath()), StandardCharsets.UTF_8));
        // A nonzero exit status is reported as false.
        assertFalse(RootUtils.execAndExit("exit 3"));
    }

    @Test
    public void crc64AndDigestsGiveKnownValues() throws Exception {
        // Fixed expected value for the common check input 123456789.
        assertEquals(-7803663655076130079L, CRC64.getValue("123456789"));
        // The String overload gives the same value as the string's UTF-16LE bytes, so it hashes
        // each char as two little-endian bytes.
        assertEquals(CRC64.getValue("123456789".getBytes(StandardCharsets.UTF_16LE)), CRC64.getValue("123456789"));
        // The ASCII bytes of the same text give a different value from the String overload.
        assertEquals(676123760730161135L, CRC64.getValue("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(0L, CRC64.getValue(""));
        assertEquals(-1L, CRC64.getValue(new byte[0]));

        MD5 md5 = new MD5();
        // The MD5 of abc is returned as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.digest("abc"));
        // the digest resets between calls
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.digest(new java.io.ByteArrayInputStream("abc".getBytes())));
        // Digest is built from an algorithm name; here it computes the SHA-1 of abc.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", new Digest("SHA-1").digest("abc"));
        // The cast selects the String overload, and a null string yields null instead of a hash.
        assertNull(md5.digest((String) null));
        // Changing a single character changes the hash.
        assertNotEquals(md5.digest("abc"), md5.digest("abd"));
    }
}
