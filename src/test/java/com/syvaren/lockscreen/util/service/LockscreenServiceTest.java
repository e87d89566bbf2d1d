/*
 * Robolectric tests for LockscreenService. Creating it must put it in the foreground with a
 * notification on a registered channel that opens SplashScreenActivity. A screen-off broadcast
 * must start LockscreenViewService unless a call is off-hook, and must start nothing after
 * destroy. A command carrying START_LOCK_VIEW starts the view service, and one without it stops
 * that service.
 */
package com.syvaren.lockscreen.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.syvaren.lockscreen.R;
import com.syvaren.lockscreen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so each test gets a fresh controller.
     */
    private final ServiceController<LockscreenService> controller = Robolectric.buildService(LockscreenService.class);

    private String screenOffStarts() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered through the main looper, which must be idled before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Null when nothing was started, which the call and destroy cases assert.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void goesToTheForegroundWithItsNotification() throws Exception {
        Notification notification = shadowOf(controller.create().get()).getLastForegroundNotification();
        String appName = app.getString(R.string.app_name);
        assertEquals(appName, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(appName + " is running in background", notification.extras.getString(Notification.EXTRA_TEXT));
        // getNotificationChannel returns null for an unregistered id, so this checks that the
        // channel exists.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void screenOffStartsTheLockViewUnlessACallIsOn() {
        controller.create().startCommand(0, 1);
        assertEquals(LockscreenViewService.class.getName(), screenOffStarts());

        // The call state changes after the service has started, and the next screen-off must still
        // honour it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(screenOffStarts());
    }

    @Test
    public void startCommandShowsTheLockViewOnlyWhenAskedTo() {
        LockscreenService service = controller.create().get();
        service.onStartCommand(new Intent().putExtra(LockscreenService.START_LOCK_VIEW, true), 0, 1);
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Clears any stop recorded during the first command, so the check below sees only the stop
        // caused by the second.
        shadowOf(app).getNextStoppedService();

        service.onStartCommand(new Intent(), 0, 2);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void screenOffStartsNothingAfterTheServiceIsDestroyed() {
        // After destroy, the screen-off broadcast must no longer reach the service.
        controller.create().startCommand(0, 1).destroy();
        assertNull(screenOffStarts());
    }
}
