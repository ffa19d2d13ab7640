/*
 * Drives GameActivity end to end under Robolectric against a local StandInServer. It points the
 * SDK's session source at that server through a system property, builds the activity and polls
 * until play has created a session. It then sends a tap and a key press and destroys the activity.
 * Finally it prints the session events, the calls recorded by TcrSessionImpl and how many stop
 * requests the server reports.
 */
package com.tencent.tcr.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl;
import com.tencent.tcr.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;

/**
 * The host of the example: Robolectric plays the Android device, the stand-in server the cloud.
 * Starts GameActivity, taps the middle of its screen, types "a" and prints what the game received.
 * Run it with: mvn -q test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "qwerty")
public class RunExample {

    @Test
    public void run() throws Exception {
        // try-with-resources closes the server even if the activity or a dispatch throws.
        try (StandInServer server = new StandInServer()) {
            // like "adb shell setprop": the experience sessions come from this machine
            ShadowSystemProperties.override("log.tag.tcr.test-env-server", server.url());
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            GameActivity activity = controller.get();
            // Waits up to 200 rounds of 50 ms, about 10 seconds, running queued main-looper tasks
            // each round, because play runs only after the server has answered the session
            // request.
            for (int i = 0; i < 200 && activity.getSession() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // One more idle runs any tasks queued during the last round.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("server session: " + activity.getServerSession());

            View screen = activity.getWindow().getDecorView();
            // The tap lands in the centre of the decor view; for example, a 480x800 window gives
            // (240, 400).
            float x = screen.getWidth() / 2f;
            float y = screen.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // Both events share the down time, and the later event time makes them a single 50 ms
            // tap.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Advancing the looper clock by one second lets delayed work from the tap run before
            // the key is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
            // The key event is given a keyboard input device so that it is handled as coming from
            // a keyboard source.
            shadowOf(key).setDevice(InputDeviceBuilder.newBuilder().setSources(InputDevice.SOURCE_KEYBOARD).build());
            activity.dispatchKeyEvent(key);

            // Destroying runs onDestroy, which releases the session and sends the stop request, so
            // the recorded calls are complete only after this.
            controller.pause().stop().destroy();
            System.out.println("session events: " + activity.getEvents());
            System.out.println("the game received:");
            for (String call : ((TcrSessionImpl) activity.getSession()).calls()) {
                System.out.println("  " + call);
            }
            System.out.println("sessions stopped: " + server.await("/StopExperienceSession", 1).size());
        }
    }
}
