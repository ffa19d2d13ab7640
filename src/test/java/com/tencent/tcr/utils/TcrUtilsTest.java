/*
 * Exercises the utils package. FileUtil unzips and opens assets, and NetUtils names the active
 * network and the SIM operator through Robolectric's ConnectivityManager and TelephonyManager
 * shadows. StringUtil provides HMAC-SHA256, MD5, hex and JSON helpers, SystemUtil keeps a device
 * id and finds an Activity, BitmapUtil decodes Base64, and NumberUtil makes tolerant float checks.
 * The zip helper writes name and content pairs into a real file and is shared with HideUtilsTest.
 */
package com.tencent.tcr.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TcrUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a zip of name/content pairs; a name ending in "/" is a folder entry.
     */
    public static File zip(File file, String... entries) throws Exception {
        // try-with-resources closes the stream, which finishes the zip before the file is
        // returned.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // The entries come as pairs of name and content, so an odd count throws
            // ArrayIndexOutOfBoundsException; a folder's empty content writes no bytes.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void fileUtilUnzipsFoldersAndFilesAndOpensAssets() throws Exception {
        // e/f/y.txt has no folder entries, so the unzip must create e and e/f itself.
        File zip = zip(tmp.newFile("a.zip"), "d/", "", "d/x.txt", "x", "e/f/y.txt", "y");
        File out = tmp.newFolder("out");
        assertTrue(FileUtil.unZipFolder(zip.getPath(), out.getPath()));
        assertEquals("x", read(new File(out, "d/x.txt")));
        assertEquals("y", read(new File(out, "e/f/y.txt")));
        // again over the same folder
        assertTrue(FileUtil.unZipFolder(zip.getPath(), out.getPath()));
        // A zip file that does not exist gives false.
        assertFalse(FileUtil.unZipFolder(new File(tmp.getRoot(), "none.zip").getPath(), out.getPath()));
        assertNull(FileUtil.openFileFromAssets(context, "none.plugin"));
    }

    @Test
    public void fileUtilRefusesAnEntryOutsideTheFolder() throws Exception {
        // "../evil.txt" would resolve to the temporary root, one level above out.
        File zip = zip(tmp.newFile("evil.zip"), "../evil.txt", "x");
        File out = tmp.newFolder("out");
        assertFalse(FileUtil.unZipFolder(zip.getPath(), out.getPath()));
        // Nothing is written outside the target either.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    @Test
    public void netUtilsNamesTheNetworkAndTheOperator() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An LTE mobile network counts as 4G.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetUtils.NETWORK_4G, NetUtils.getNetworkState(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetUtils.NETWORK_WIFI, NetUtils.getNetworkState(context));
        // No active network and a null context both give NETWORK_UNABLE.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetUtils.NETWORK_UNABLE, NetUtils.getNetworkState(context));
        assertEquals(NetUtils.NETWORK_UNABLE, NetUtils.getNetworkState(null));

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An operator code that NetUtils knows gives its constant; one it does not know gives
        // SIM_OPERATOR_UNKNOWN.
        shadowOf(tm).setSimOperator("46001");
        assertEquals(NetUtils.SIM_OPERATOR_CUCC, NetUtils.getOperator(context));
        shadowOf(tm).setSimOperator("310260");
        assertEquals(NetUtils.SIM_OPERATOR_UNKNOWN, NetUtils.getOperator(context));
    }

    @Test
    public void stringUtilSignsAndHashes() throws Exception {
        // RFC 4231, test case 2
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                StringUtil.hmac_sha256("what do ya want for nothing?".getBytes(StandardCharsets.UTF_8), "Jefe"));
        // Byte 150 lies past the signed part, so the signature equals the HMAC of 128 zero bytes.
        byte[] body = new byte[200];
        body[150] = 1;
        byte[] head = new byte[128];
        // only the first 128 bytes are signed
        assertEquals(StringUtil.hmac_sha256(head, "k"), StringUtil.metricSig(body, "k"));
        // A body shorter than 128 bytes is signed whole.
        assertEquals(StringUtil.hmac_sha256(new byte[]{1, 2}, "k"), StringUtil.metricSig(new byte[]{1, 2}, "k"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.md5("abc"));
        // Each byte becomes two lower-case hex digits: 10 keeps its leading zero as 0a, and -1 is
        // read unsigned as ff.
        assertEquals("0aff", StringUtil.bytesToHex(new byte[]{10, -1}));
        // Each element becomes a string, so 1 and true turn into "1" and "true".
        assertEquals("[\"1\",\"true\"]", StringUtil.elementMustString(new JSONArray("[1,true]")).toString());
    }

    @Test
    public void systemUtilKeepsTheDeviceIdAndFindsTheActivity() {
        String id = SystemUtil.getDeviceId(context);
        // The id is 36 characters long and is kept, so a second call returns the same one.
        assertEquals(36, id.length());
        assertEquals(id, SystemUtil.getDeviceId(context));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The lookup gets through a ContextWrapper to the Activity; the application context leads
        // to none and gives null.
        assertSame(activity, SystemUtil.getActivityFor(new View(new ContextWrapper(activity))));
        assertNull(SystemUtil.getActivityFor(new View(context)));
    }

    @Test
    public void bitmapUtilDecodesBase64AndNumberUtilComparesWithTolerance() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3x2 PNG encoded in Base64 decodes back to a bitmap of the same size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = BitmapUtil.string2bitmap(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        assertNotNull(decoded);
        assertArrayEquals(new int[]{3, 2}, new int[]{decoded.getWidth(), decoded.getHeight()});

        // A difference of 0.00005 counts as equal and as zero, 0.0002 counts as unequal, and 0.001
        // counts as not zero.
        assertTrue(NumberUtil.isEqual(1.00005f, 1f));
        assertTrue(NumberUtil.isNoEqual(1.0002f, 1f));
        assertTrue(NumberUtil.isZero(0.00005f));
        assertTrue(NumberUtil.isNotZero(0.001f));
    }
}
