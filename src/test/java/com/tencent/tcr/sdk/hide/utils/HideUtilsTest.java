/*
 * Checks this package's FileUtil, NumberUtil and SystemUtil. It unzips twice over folders that
 * already exist, refuses an entry that climbs out of the target, gets a null for a missing asset,
 * compares floats with a small tolerance, and expects a device id that stays the same and matches
 * the other package's copy.
 */
package com.tencent.tcr.sdk.hide.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.tcr.utils.TcrUtilsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HideUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileUtilUnzipsAgainOverFoldersThatExist() throws Exception {
        // Folder entries have empty content; the zip helper comes from TcrUtilsTest.
        File zip = TcrUtilsTest.zip(tmp.newFile("p.zip"), "lib/", "", "lib/arm64-v8a/", "", "lib/arm64-v8a/a.so", "so");
        File out = tmp.newFolder("unpack");
        assertTrue(FileUtil.unZipFolder(zip.getPath(), out.getPath()));
        // The second run over existing folders must also succeed and leave the file's content
        // intact.
        assertTrue(FileUtil.unZipFolder(zip.getPath(), out.getPath()));
        assertEquals("so", new String(Files.readAllBytes(new File(out, "lib/arm64-v8a/a.so").toPath())));

        File evil = TcrUtilsTest.zip(tmp.newFile("e.zip"), "../../evil/", "");
        // A folder entry two levels above the target makes the whole unzip return false.
        assertFalse(FileUtil.unZipFolder(evil.getPath(), out.getPath()));
        assertNull(FileUtil.openFileFromAssets(RuntimeEnvironment.getApplication(), "none"));
    }

    @Test
    public void numberUtilAndSystemUtil() {
        // Values 0.00005 apart count as equal and values 0.0002 apart do not; isZero also accepts
        // a negative value within the tolerance.
        assertTrue(NumberUtil.isEqual(2.00005f, 2f));
        assertTrue(NumberUtil.isNoEqual(2.0002f, 2f));
        assertTrue(NumberUtil.isZero(-0.00005f));
        assertFalse(NumberUtil.isNotZero(0f));

        Context context = RuntimeEnvironment.getApplication();
        String id = SystemUtil.getDeviceId(context);
        assertEquals(id, SystemUtil.getDeviceId(context));
        // both copies keep the id under the same preference
        assertEquals(id, com.tencent.tcr.utils.SystemUtil.getDeviceId(context));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A View made on an Activity gives back that same Activity.
        assertSame(activity, SystemUtil.getActivityFor(new View(activity)));
    }
}
