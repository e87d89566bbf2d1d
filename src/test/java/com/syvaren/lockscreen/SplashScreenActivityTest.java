/*
 * Robolectric tests for the launcher screen. They check that it starts LockscreenService and opens
 * the overlay-permission settings, that each list shows one row with a loaded image per asset
 * file, and that tapping a row stores that file in SharedPref and moves the selected mark. The
 * first test also renders the whole window to target/launcher.png.
 */
package com.syvaren.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syvaren.lockscreen.util.SharedPref;
import com.syvaren.lockscreen.util.service.LockscreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Native graphics mode makes Canvas and Bitmap draw real pixels, which the saved PNG depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher entry of the manifest, as Android does. */
    private Activity launch() throws Exception {
        // The activity is found through the launcher intent rather than named, so the test follows
        // whatever the manifest marks as launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Also the README's start command: the launcher screen, with the service it starts, goes to
     * target/launcher.png.
     */
    @Test
    public void launcherShowsTheThreeListsAndStartsTheService() throws Exception {
        Activity activity = launch();
        // The shadow only records the start; the next line creates the service and delivers one
        // start command so its startup also runs in the test.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LockscreenService.class, service).create().startCommand(0, 1);
        // Passes only where the emulated SDK is M or later and the overlay permission is not
        // granted, the case in which the activity opens that settings screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        int[] lists = {R.id.rvBackground, R.id.rvZipper, R.id.rvPendant};
        // Same order as the list ids above.
        String[] folders = {"background", "zipper_thumbnail", "pendant_thumbnail"};
        for (int i = 0; i < lists.length; i++) {
            RecyclerView list = activity.findViewById(lists[i]);
            assertTrue(list.getChildCount() > 0);
            // Matching the child count to the file count assumes every row fits in the laid-out
            // list, since only attached rows are children.
            assertEquals(app.getAssets().list(folders[i]).length, list.getChildCount());
            for (int row = 0; row < list.getChildCount(); row++) {
                ImageView image = list.getChildAt(row).findViewById(R.id.imageView);
                // Glide decodes on its own threads and hands the image to the main looper.
                for (int wait = 0; wait < 100 && image.getDrawable() == null; wait++) {
                    // Up to 100 rounds of 20 ms, about two seconds, before the null check below
                    // fails.
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertNotNull(image.getDrawable());
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Only markedRow shows its marker; every other attached row must hide it as INVISIBLE, not
     * GONE.
     */
    private void assertMarked(RecyclerView list, int markedRow) {
        for (int row = 0; row < list.getChildCount(); row++) {
            assertEquals(row == markedRow ? View.VISIBLE : View.INVISIBLE,
                    list.getChildAt(row).findViewById(R.id.ivSelected).getVisibility());
        }
    }

    /** With nothing stored the first row is marked; a tap stores its row's file and moves the mark. */
    private void assertPicks(int listId, String folder, Callable<String> stored) throws Exception {
        RecyclerView list = launch().findViewById(listId);
        // Runs posted work so the rows are bound before their markers are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertMarked(list, 0);
        // The click goes to the row's image view, and row 1 needs at least two files in the
        // folder.
        list.getChildAt(1).findViewById(R.id.imageView).performClick();
        assertEquals(app.getAssets().list(folder)[1], stored.call());
        // The mark moves only once the main looper runs again.
        shadowOf(Looper.getMainLooper()).idle();
        assertMarked(list, 1);
    }

    @Test
    public void backgroundListStoresTheTappedFile() throws Exception {
        assertPicks(R.id.rvBackground, "background", () -> new SharedPref(app).getBgSelected());
    }

    @Test
    public void zipperListStoresTheTappedFile() throws Exception {
        assertPicks(R.id.rvZipper, "zipper_thumbnail", () -> new SharedPref(app).getZipperSelected());
    }

    @Test
    public void pendantListStoresTheTappedFile() throws Exception {
        assertPicks(R.id.rvPendant, "pendant_thumbnail", () -> new SharedPref(app).getPendantSelected());
    }
}
