/*
 * Keeps a foreground service running that shows the lock view each time the screen turns off.
 * onCreate posts the ongoing notification that foreground work requires, taking a channel path on
 * Android O and later, and it builds the intent for the view service and a screen-off receiver.
 * onStartCommand registers that receiver, closes any lock view that is showing and reopens it when
 * the start intent asks for it.
 */
package com.syvaren.lockscreen.util.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.syvaren.lockscreen.R;
import com.syvaren.lockscreen.SplashScreenActivity;

public class LockscreenService extends Service{

    /**
     * Boolean extra on the start intent. When it is true, onStartCommand shows the lock view at
     * once instead of waiting for the screen to turn off.
     */
    public static final String START_LOCK_VIEW = "startlockview";

    private Intent lockViewService;
    private BroadcastReceiver screenOffReceiver;
    private int notifId = 642587;
    private String notifChannelId = "64576";

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startAboveOreoForeground();
        } else {
            startBelowOreoForeground();
        }

        lockViewService = new Intent(LockscreenService.this,
                LockscreenViewService.class);

        screenOffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                    TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                    if (tm != null) {
                        // The view is shown only in CALL_STATE_IDLE, so a ringing or ongoing call
                        // is never covered. Stopping first lets the view service's onDestroy
                        // remove its old window before a new one is added.
                        if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                            stopService(lockViewService);
                            startService(lockViewService);
                        }
                    }
                }
            }

        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);

        // Whatever the intent holds, any lock view still showing is closed here.
        stopService(lockViewService);

        // The extras are checked first. An intent without extras, or the null intent that a sticky
        // restart delivers, therefore never shows the view.
        if (intent != null && intent.getExtras() != null && intent.getBooleanExtra(START_LOCK_VIEW, false)) {
            startService(lockViewService);
        }
        // START_STICKY makes the system recreate the service after it is killed, passing a null
        // intent. The receiver is registered again, but the view waits for the next screen off.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
    }

    private void startBelowOreoForeground() {
        Intent notificationIntent = new Intent(this, SplashScreenActivity.class);
        PendingIntent contentpendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        Notification notification;
        notification = new NotificationCompat.Builder(this, notifChannelId)
                .setSmallIcon(R.drawable.ic_lock)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name) + " is running in background")
                .setContentIntent(contentpendingIntent)
                .build();
        startForeground(notifId, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startAboveOreoForeground() {
        String channelName = getString(R.string.app_name);
        // On Android O and later, the channel must exist before startForeground can post a
        // notification that uses its id. Creating a channel whose id already exists does not make
        // a duplicate.
        NotificationChannel chan = new NotificationChannel(notifChannelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(chan);
        }

        Intent notificationIntent = new Intent(this, SplashScreenActivity.class);
        PendingIntent contentpendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this, notifChannelId)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_lock)
                .setContentIntent(contentpendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name) + " is running in background")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(notifId, notification);
    }
}
