package com.syvaren.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.syvaren.lockscreen.util.adapter.BackgroundListAdapter;
import com.syvaren.lockscreen.util.adapter.PendantListAdapter;
import com.syvaren.lockscreen.util.adapter.ZipperListAdapter;
import com.syvaren.lockscreen.util.service.LockscreenService;

import java.io.IOException;

/**
 * Shows the background, zipper and pendant lists and starts the service that locks the screen.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three lists below are looked up in this layout, so it has to be set first.
        setContentView(R.layout.activity_splash_screen);

        // A list whose asset folder cannot be read stays empty.
        try {
            ((RecyclerView) findViewById(R.id.rvBackground)).setAdapter(new BackgroundListAdapter(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            ((RecyclerView) findViewById(R.id.rvZipper)).setAdapter(new ZipperListAdapter(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            ((RecyclerView) findViewById(R.id.rvPendant)).setAdapter(new PendantListAdapter(this));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Started whether or not overlays are allowed yet. The permission screen only opens on top
        // of this activity.
        startService(new Intent(this, LockscreenService.class));

        // The lock view is an overlay window, which needs this permission from Marshmallow on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // Opens the system screen for this package only. The user's answer is not waited for
            // here.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
    }
}
