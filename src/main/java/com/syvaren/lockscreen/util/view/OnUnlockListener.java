package com.syvaren.lockscreen.util.view;

/**
 * Told when the pendant has been pulled down far enough to open the zipper.
 */
public interface OnUnlockListener {
    /**
     * Called from touch handling on the UI thread when the finger lifts past the threshold.
     */
    void onZipperUnlocked();
}
