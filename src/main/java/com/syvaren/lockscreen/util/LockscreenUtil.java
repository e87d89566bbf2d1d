package com.syvaren.lockscreen.util;

import android.app.KeyguardManager;
import android.content.Context;

public class LockscreenUtil {

    /**
     * Whether the device's keyguard is secured by a PIN, pattern or password.
     */
    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service reads as not secured.
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }
}
