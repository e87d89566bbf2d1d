/*
 * Draws the full-screen lock layout as an overlay window and removes it when the zipper is opened.
 * Each start inflates a new view, attaches the unlock listener and adds the view through the
 * window manager. Unlocking plays a click sound and stops the service, and the service's onDestroy
 * removes the window. Each start adds another window but lockView keeps only the latest, so the
 * calling service stops this service before starting it again.
 */
package com.syvaren.lockscreen.util.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.syvaren.lockscreen.R;
import com.syvaren.lockscreen.util.LockscreenUtil;
import com.syvaren.lockscreen.util.view.OnUnlockListener;
import com.syvaren.lockscreen.util.view.ZipperView;

import java.io.IOException;

public class LockscreenViewService extends Service{

    View lockView;
    WindowManager windowManager;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O onward, TYPE_APPLICATION_OVERLAY replaces the older system window types
        // for apps. Below O, a secure keyguard selects TYPE_SYSTEM_ERROR, and otherwise TYPE_PHONE
        // is used.
        boolean isLocked = LockscreenUtil.isKeyguardSecure(this);
        int windowType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (isLocked) {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        Log.i("AOEU", "widow type " + windowType);

        // window manager flags
        int flag;
        // FLAG_NOT_FOCUSABLE leaves key input with the window behind, while touches on the overlay
        // still reach the zipper. The system-bar background flag is added only from Lollipop, the
        // first level where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, windowType, flag,
                PixelFormat.TRANSLUCENT);

        // Inflated with a null parent, because the window manager supplies the layout params when
        // the view is added.
        lockView = LayoutInflater.from(this).inflate(R.layout.view_lockscreen, null);

        ZipperView zipperView = lockView.findViewById(R.id.zipperView);
        zipperView.setOnUnlockListener(new OnUnlockListener() {
            @Override
            public void onZipperUnlocked() {
                try {
                    // The descriptor is closed once the player has it, and the player is released
                    // when the click has played.
                    AssetFileDescriptor afd = getAssets().openFd("clek.mp3");
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Stopping runs onDestroy, which removes the overlay. The click keeps playing
                // because the player is not tied to the view.
                stopSelf();
            }
        });

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(lockView, params);

        // START_NOT_STICKY means a killed service is not recreated, so the overlay does not come
        // back on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowManager.removeView(lockView);
    }
}
