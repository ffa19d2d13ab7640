/*
 * Checks data helpers of the SDK under Robolectric: the character-to-Windows-key table in
 * KeyMapping with its shift flag, resolution clamping and audio buffer sizes, the layout and
 * completeness check of a Plugin folder, and the TcrSessionConfig builder together with a
 * MultiUser Parcel round trip. Each test builds its own inputs, and the plugin test works inside a
 * TemporaryFolder that the rule deletes afterwards.
 */
package com.tencent.tcr.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Parcel;
import android.util.Pair;

import com.tencent.tcr.sdk.api.data.MultiUser;
import com.tencent.tcr.sdk.api.utils.CustomAudioBufferUtil;
import com.tencent.tcr.sdk.api.utils.VideoCapabilityUtil;
import com.tencent.tcr.sdk.api.view.WindowsKeyEvent;
import com.tencent.tcr.sdk.hide.KeyMapping;
import com.tencent.tcr.sdk.hide.loader.Plugin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApiDataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keyMappingGivesWindowsCodesAndShift() {
        // MAPPING covers both letter cases, and whether shift is needed comes from isShifted
        // rather than from the code.
        assertEquals(0x41, (int) KeyMapping.MAPPING.get("a"));
        assertEquals(WindowsKeyEvent.KEYBOARD_KEYCODE_A, (int) KeyMapping.MAPPING.get("A"));
        assertFalse(KeyMapping.isShifted("a"));
        assertTrue(KeyMapping.isShifted("A"));
        // A shifted symbol maps to the key that types it with shift, so "!" gives the 1 key.
        assertEquals(WindowsKeyEvent.KEYBOARD_KEYCODE_1, (int) KeyMapping.MAPPING.get("!"));
        assertTrue(KeyMapping.isShifted("!"));
        assertEquals(WindowsKeyEvent.KEYBOARD_KEYCODE_APOSTROPHE, (int) KeyMapping.MAPPING.get("\""));
        // NORMAL_MAPPINGS lacks "!" though MAPPING has it, so MAPPING draws on more than that
        // table.
        assertNull(KeyMapping.NORMAL_MAPPINGS.get("!"));
        assertEquals(WindowsKeyEvent.KEYBOARD_KEYCODE_SEMICOLON, (int) KeyMapping.MAPPING.get(";"));
        assertFalse(KeyMapping.isShifted(";"));
        // ";" and ":" share one key and differ only in the shift flag.
        assertEquals(WindowsKeyEvent.KEYBOARD_KEYCODE_SEMICOLON, (int) KeyMapping.MAPPING.get(":"));
        assertTrue(KeyMapping.isShifted(":"));
    }

    @Test
    public void videoCapabilityClampsToTheDecoderRangeKeepingTheRatio() {
        // no decoder here: widths and heights of 128 to 1920
        assertEquals(Pair.create(1920, 1080), VideoCapabilityUtil.getRecommendedResolution(2560, 1440));
        // 2560x1440 above is scaled by 1920 / 2560 = 0.75 to 1920x1080, while 1280x720 already
        // lies within 128 to 1920 and comes back unchanged.
        assertEquals(Pair.create(1280, 720), VideoCapabilityUtil.getRecommendedResolution(1280, 720));
        // a tall size: height clamped, width follows
        assertEquals(Pair.create(1080, 1920), VideoCapabilityUtil.getRecommendedResolution(1440, 2560));
        // no width in range gives this ratio
        assertNull(VideoCapabilityUtil.getRecommendedResolution(100, 10000));
        // The expected sizes work out to 4 bytes per frame over 441 frames for true (441 × 4 =
        // 1764) and 2 bytes over 480 frames for false (480 × 2 = 960).
        assertEquals(1764, CustomAudioBufferUtil.getCustomAudioCaptureDataBufferSize(44100, true));
        assertEquals(960, CustomAudioBufferUtil.getCustomAudioCaptureDataBufferSize(48000, false));
    }

    @Test
    public void pluginFolderWithOtherFilesIsNotComplete() throws Exception {
        File dir = tmp.newFolder("plugin");
        // Build.CPU_ABI names the lib subfolder where the plugin is expected to find its native
        // library.
        File abi = new File(dir, "lib/" + Build.CPU_ABI);
        assertTrue(abi.mkdirs());
        // A .so file and classes.dex are present, yet checkComplete below still returns false for
        // this folder.
        Files.write(new File(abi, "libtwebrtc_so.so").toPath(), new byte[]{1});
        Files.write(new File(dir, "classes.dex").toPath(), new byte[]{2});

        Plugin plugin = new Plugin(dir);
        assertEquals(abi.getAbsolutePath(), plugin.getSoPath());
        assertEquals(new File(dir, "classes.dex").getAbsolutePath(), plugin.getDexPath());
        // The optimized directory exists by the time its path is read back.
        assertTrue(new File(plugin.getOptimizedDir()).isDirectory());
        assertFalse(plugin.checkComplete());
        // findSoDir gives null for a folder without a matching lib directory.
        assertNull(Plugin.findSoDir(new File(dir, "none")));

        // delete removes the whole folder, and a Plugin over the missing folder then reports
        // incomplete rather than throwing.
        plugin.delete();
        assertFalse(dir.exists());
        assertFalse(new Plugin(dir).checkComplete());
    }

    @Test
    public void configBuildersAndData() {
        ArrayList<TcrSessionConfig.VideoCodecType> codecs = new ArrayList<>();
        TcrSessionConfig config = TcrSessionConfig.builder()
                .preferredCodecList(codecs)
                .preferredCodec(TcrSessionConfig.VideoCodecType.values()[0])
                .remoteDesktopResolution(1919, 1079)
                .build();
        // The odd width 1919 is rounded up to the even 1920, while the odd height 1079 is kept as
        // given.
        assertEquals("1920x1079", config.remoteDesktopResolution);
        // preferredCodec puts its codec into the config's list while the list passed in stays
        // empty, so the builder never adds to the caller's list.
        assertEquals(Arrays.asList(TcrSessionConfig.VideoCodecType.values()[0]), config.preferredCodecList);
        assertEquals(0, codecs.size());

        Parcel parcel = Parcel.obtain();
        // Reads a MultiUser from a hand-built parcel, writes it out and reads it back, so the
        // string checks that writeToParcel and createFromParcel agree on field order.
        MultiUser user = MultiUser.CREATOR.createFromParcel(parcelOf("u1", 2, MultiUser.MIC_STATUS_ON));
        user.writeToParcel(parcel, 0);
        // Rewinding is needed before reading what was just written; otherwise reads would start at
        // the end of the data.
        parcel.setDataPosition(0);
        assertEquals("user:u1 seat:2 mic:2", MultiUser.CREATOR.createFromParcel(parcel).toString());
    }

    /**
     * Writes user id, seat and mic status in the order createFromParcel reads them, then rewinds
     * so the reader starts at the first field.
     */
    private static Parcel parcelOf(String userId, int seat, int mic) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(userId);
        parcel.writeInt(seat);
        parcel.writeInt(mic);
        parcel.setDataPosition(0);
        return parcel;
    }
}
