/*
 * Robolectric tests for LockscreenViewService. Starting it must add one full-screen overlay window
 * holding a ZipperView drawn with the chosen or default images. Pulling the pendant to the bottom
 * must play one click, stop the service and, once destroyed, leave no window. An early release or
 * a touch that misses the pendant must change none of this.
 */
package com.syvaren.lockscreen.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.syvaren.lockscreen.util.SharedPref;
import com.syvaren.lockscreen.util.view.ZipperView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockscreenViewServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<LockscreenViewService> controller = Robolectric.buildService(LockscreenViewService.class);
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Each media source reports 50 ms length and no preparation delay, so the click ends
        // within the 100 ms idled later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // Records the shadow of each MediaPlayer created, so tests can count clicks and read
        // player state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private ZipperView showLock() {
        controller.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets work the service posted run; the first added window is taken to be the
        // lock.
        return (ZipperView) windows().get(0);
    }

    private static void touch(View view, int action, float y) {
        // x is always the horizontal centre, where the pendant is drawn, so only y decides whether
        // the touch hits it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0));
    }

    private static int pixel(View view, int x, int y) {
        // Renders the whole view off screen; a pixel value of 0 is fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void showsTheChosenLockInOneFullScreenOverlay() {
        new SharedPref(app).setBgSelected("bg_2.png");
        ZipperView lock = showLock();
        assertEquals(1, windows().size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) lock.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        // The chosen background, and the first zipper and pendant, since none was chosen.
        assertEquals(0xFF00695C, pixel(lock, 2, lock.getHeight() / 2));
        // The zipper strip runs the full height down the centre, so it shows just above the bottom
        // edge.
        assertEquals(0xFFBDBDBD, pixel(lock, lock.getWidth() / 2, lock.getHeight() - 2));
        assertEquals(0xFFD32F2F, pixel(lock, lock.getWidth() / 2, 2));
    }

    @Test
    public void pullingThePendantDownPlaysTheClickAndRemovesTheOverlay() {
        ZipperView lock = showLock();
        // y 10 lands on the pendant at its top; the move goes past two thirds and ZipperView
        // clamps the pendant inside the view.
        touch(lock, MotionEvent.ACTION_DOWN, 10);
        touch(lock, MotionEvent.ACTION_MOVE, lock.getHeight() - 10);
        touch(lock, MotionEvent.ACTION_UP, lock.getHeight() - 10);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Once the click has played, its player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // The shadow only records stopping itself; destroying the service is what removes the
        // overlay.
        controller.destroy();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void anEarlyReleaseOrAMissedPendantLeavesItLocked() {
        ZipperView lock = showLock();
        touch(lock, MotionEvent.ACTION_DOWN, 10);
        touch(lock, MotionEvent.ACTION_MOVE, lock.getHeight() / 2f);
        // The cover is open above the pendant.
        assertEquals(0, pixel(lock, lock.getWidth() / 2, lock.getHeight() / 4));
        // Half height is short of two thirds, so the pendant returns to the top, as the next pixel
        // shows.
        touch(lock, MotionEvent.ACTION_UP, lock.getHeight() / 2f);
        assertEquals(0xFFD32F2F, pixel(lock, lock.getWidth() / 2, 2));

        // A quarter down is below the reset pendant, so the touch misses it and the whole drag is
        // ignored.
        touch(lock, MotionEvent.ACTION_DOWN, lock.getHeight() / 4f);
        touch(lock, MotionEvent.ACTION_MOVE, lock.getHeight() - 10);
        touch(lock, MotionEvent.ACTION_UP, lock.getHeight() - 10);
        assertTrue(players.isEmpty());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(1, windows().size());
    }
}
